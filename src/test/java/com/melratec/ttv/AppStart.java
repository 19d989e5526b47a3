package com.melratec.ttv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.core.AppConfig;
import app.core.TaskManager;
import app.core.TrialFragment;
import app.core.VariablesPrefetch;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Starts the app as the launcher does, against the server of ApiServerRule (shared by the job tests). */
final class AppStart {
    /** ana's device: an account with a running plan. */
    static final String ANA_DEVICE = "5dcf6722-6316-4c5a-866a-c6c77339a908";

    private AppStart() {
    }

    /** The device id the app reads at start (uuid.dat in external storage). */
    static void deviceId(String id) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".android/.system/.config");
        dir.mkdirs();
        Files.write(new File(dir, "uuid.dat").toPath(), id.getBytes(StandardCharsets.UTF_8));
    }

    /** Launches the app on a fresh process and picks "TV" in the first-run dialog. */
    static MainActivity launchAsTv() {
        AppConfig.googleHost = AppConfig.cloudflareHost = "localhost";
        AppConfig.googleDnsAddress = AppConfig.cloudflareDnsAddress = AppConfig.openDnsAddress = "127.0.0.1";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        online(true);
        AppConfig.currentUser = null;
        AppConfig.provider = null;
        AppConfig.isActive = false;
        // A fresh process: no variables load left running by an earlier test of this JVM.
        VariablesPrefetch.initState = 0;
        VariablesPrefetch.pendingList.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100);
        assertTrue(String.valueOf(shown), shown instanceof TrialFragment);
        TaskManager.contentView.findViewById(R.id.button_is_tv).performClick();
        return activity;
    }

    /** A Wi-Fi network, with or without internet (what the heartbeat checks first). */
    static void online(boolean internet) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Runs the action with the process exit turned into a refusal; true when the app asked to exit. */
    static boolean asksToExit(Runnable action) {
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
        } finally {
            System.setSecurityManager(null);
        }
        return asked[0];
    }

    /** Starts a known device up to the home screen (the login's result built the tabs). */
    static MainActivity home(String id) throws Exception {
        deviceId(id);
        MainActivity activity = launchAsTv();
        runUntil(() -> AppConfig.isActive);
        assertTrue(AppConfig.isActive);
        return activity;
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
