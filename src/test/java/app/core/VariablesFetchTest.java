package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app variables are fetched (POST variables, plain) through the app's own ConnectivityChecker,
 * with its connectivity probes pointed at this machine, and parsed into AppConfig.playerState, whose
 * apk_key decides the trial offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VariablesFetchTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void theVariablesOfTheServerBecomeThePlayerState() {
        AppConfig.googleDnsAddress = AppConfig.cloudflareDnsAddress = AppConfig.openDnsAddress = "127.0.0.1";
        AppConfig.googleHost = AppConfig.cloudflareHost = "api.ttv.test";
        AppConfig.playerState = null;

        Object ok = new ConnectivityChecker(RuntimeEnvironment.getApplication(), null).doInBackground(new Object[0]);

        assertEquals(Boolean.TRUE, ok);
        assertEquals("YOUR_APP_KEY", AppConfig.playerState.appKey);
        assertEquals(41, AppConfig.playerState.latestVersion);
        assertTrue(AppConfig.playerState.showStartupSplash);
    }
}
