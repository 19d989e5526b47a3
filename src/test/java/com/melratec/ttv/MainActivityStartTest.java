package com.melratec.ttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.core.AppConfig;
import app.core.TaskManager;
import app.core.TrialFragment;
import app.core.VariablesPrefetch;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * MainActivity starts as the launcher starts it at the login screen; on the first run the device type is
 * chosen, then the device body is built and the authenticate request reaches the server; a
 * device with a plan goes on to the home screen and the live TV channels.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainActivityStartTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    /** The started MainActivity's controller, for the tests that send the app to the background and back. */
    static ActivityController<MainActivity> launched;

    /** Launches the app on a fresh process and picks "TV" in the first-run dialog. */
    static MainActivity startAndChooseTv() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return startWithoutLocationAndChooseTv();
    }

    static MainActivity startWithoutLocationAndChooseTv() {
        return startAndChoose(R.id.button_is_tv);
    }

    /** Launches the app on a fresh process and picks the device type's button (TV or phone) in the first-run dialog. */
    static MainActivity startAndChoose(int deviceType) {
        AppConfig.googleHost = AppConfig.cloudflareHost = "localhost";
        AppConfig.googleDnsAddress = AppConfig.cloudflareDnsAddress = AppConfig.openDnsAddress = "127.0.0.1";
        // The device's network offers internet (Robolectric's default one does not).
        AppStart.online(true);
        AppConfig.currentUser = null;
        AppConfig.provider = null;
        // A fresh process: no variables load left running by an earlier test of this JVM.
        VariablesPrefetch.initState = 0;
        VariablesPrefetch.pendingList.clear();
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = launched.get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100);
        assertTrue(String.valueOf(shown), shown instanceof TrialFragment);
        TaskManager.contentView.findViewById(deviceType).performClick();
        return activity;
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void startsAtTheLoginScreenAndAuthenticatesAfterTheDeviceType() throws InterruptedException {
        startAndChooseTv();
        runUntil(() -> AppConfig.currentUser != null);
        assertNotNull(AppConfig.currentUser);
    }

    /** A device of an account with a running plan gets its source link and the live TV screen its channels. */
    @Test
    public void aDeviceWithAPlanReachesTheLiveChannels() throws Exception {
        AppStart.deviceId(AppStart.ANA_DEVICE);
        AppConfig.channelList = new ArrayList<>();
        startAndChooseTv();
        runUntil(() -> !AppConfig.channelList.isEmpty());
        assertNotNull(AppConfig.provider);
        assertFalse(AppConfig.channelList.isEmpty());
    }

    /** Without location the login waits under a banner; granted, the location is read and the login goes on. */
    @Test
    public void theLoginWaitsForTheLocationPermissionAndThenReadsTheLocation() throws Exception {
        AppConfig.latitude = 0.0;
        MainActivity activity = startWithoutLocationAndChooseTv();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.55);
        here.setLongitude(-46.63);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);
        runUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        TrialFragment login = (TrialFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100);
        assertEquals(View.VISIBLE, login.requireView().findViewById(R.id.urgent_label_container).getVisibility());
        assertNull(AppConfig.currentUser);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        login.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        runUntil(() -> AppConfig.currentUser != null);
        assertEquals(View.GONE, login.requireView().findViewById(R.id.urgent_label_container).getVisibility());
        assertEquals(-23.55, AppConfig.latitude, 0);
        assertNotNull(AppConfig.currentUser);
    }

    /** With the TV's location off the login checks the location settings first: Play services, missing here, answers 17 and the permission is asked. */
    @Test
    public void withTheLocationOffTheSettingsCheckGoesOnToThePermissionRequest() throws Exception {
        AppConfig.hasSession = false;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);
        MainActivity activity = startWithoutLocationAndChooseTv();
        runUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertTrue(AppConfig.hasSession);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
