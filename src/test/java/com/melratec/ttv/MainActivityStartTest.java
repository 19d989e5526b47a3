package com.melratec.ttv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.core.AppConfig;
import app.core.TaskManager;
import app.core.TrialFragment;
import app.core.VariablesPrefetch;
import java.time.Duration;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * MainActivity starts as the launcher starts it at the login screen; on the first run the device type is
 * chosen (J07), then the device body is built and the authenticate request reaches the server (J08).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainActivityStartTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void startsAtTheLoginScreenAndAuthenticatesAfterTheDeviceType() throws InterruptedException {
        AppConfig.googleHost = AppConfig.cloudflareHost = "localhost";
        AppConfig.googleDnsAddress = AppConfig.cloudflareDnsAddress = AppConfig.openDnsAddress = "127.0.0.1";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppConfig.currentUser = null;
        // A fresh process: no variables load left running by an earlier test of this JVM.
        VariablesPrefetch.initState = 0;
        VariablesPrefetch.pendingList.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100);
        assertTrue(String.valueOf(shown), shown instanceof TrialFragment);

        TaskManager.contentView.findViewById(R.id.button_is_tv).performClick();
        for (int i = 0; i < 50 && AppConfig.currentUser == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertNotNull(AppConfig.currentUser);
    }
}
