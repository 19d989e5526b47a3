package com.melratec.ttv;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.core.AppConfig;
import app.core.TrialFragment;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import static org.robolectric.Shadows.shadowOf;

/** MainActivity starts as the launcher starts it and attaches the login screen first (J08 step 0). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainActivityStartTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void startsAtTheLoginScreen() {
        AppConfig.googleHost = AppConfig.cloudflareHost = "localhost";
        AppConfig.googleDnsAddress = AppConfig.cloudflareDnsAddress = AppConfig.openDnsAddress = "127.0.0.1";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100);
        assertTrue(String.valueOf(shown), shown instanceof TrialFragment);
    }
}
