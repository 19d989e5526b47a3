package com.melratec.ttv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import app.core.AppConfig;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** What the job tests add to MainActivityStartTest's start: another device, the network, the home screen, exit. */
final class AppStart {
    /** ana's device: an account with a running plan. */
    static final String ANA_DEVICE = "5dcf6722-6316-4c5a-866a-c6c77339a908";

    private AppStart() {
    }

    /** The device id the app reads at start (uuid.dat in external storage). */
    static void deviceId(String id) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".android/.system/.config");
        dir.mkdirs();
        Files.write(new File(dir, "uuid.dat").toPath(), id.getBytes(StandardCharsets.UTF_8));
    }

    /** A Wi-Fi network, with or without internet (what the variables load and the heartbeat check first). */
    static void online(boolean internet) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Starts a known device up to the home screen (the login's result built the tabs). */
    static MainActivity home(String id) throws Exception {
        return home(id, R.id.button_is_tv);
    }

    /** The same, on the device type of the first-run dialog's button (button_is_tv, button_is_cel). */
    static MainActivity home(String id, int deviceType) throws Exception {
        deviceId(id);
        AppConfig.isActive = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = MainActivityStartTest.startAndChoose(deviceType);
        MainActivityStartTest.runUntil(() -> AppConfig.isActive);
        assertTrue(AppConfig.isActive);
        return activity;
    }

    /** The next start of the app on this device: a new process (BaseApp reads the saved settings), login to home. */
    static MainActivity nextStart() throws Exception {
        localapi.AppStart.newApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityStartTest.runUntil(() -> AppConfig.isActive);
        assertTrue(AppConfig.isActive);
        return activity;
    }

    /** Runs the action with the process exit turned into a refusal; true when the app asked to exit. */
    static boolean asksToExit(ThrowingRunnable action) throws Throwable {
        boolean[] asked = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                asked[0] = true;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (SecurityException exit) {
            if (!asked[0]) throw exit;
        } finally {
            System.setSecurityManager(null);
        }
        return asked[0];
    }
}
