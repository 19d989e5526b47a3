package com.melratec.ttv;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import app.core.AppConfig;
import app.core.DatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The app starts as the program does (BaseApp from the manifest) and, at its next start, takes the saved API
 * domain and last tab from SQLite (an empty row height does not stop it); a tab name it does not know falls
 * back to TV. The application is made lazily so that the start-up's DNS test and connectivity probes are
 * pointed at this machine first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BaseAppStartTest {

    @Test
    public void nextStartTakesSavedDomainAndTab() {
        AppConfig.apiHost = "ttv.test";
        AppConfig.googleHost = AppConfig.cloudflareHost = "localhost";
        AppConfig.googleDnsAddress = AppConfig.cloudflareDnsAddress = AppConfig.openDnsAddress = "127.0.0.1";
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.melratec.ttv.BaseApp", app.getClass().getName());

        DatabaseHelper db = new DatabaseHelper(app, "brt_iptv", null, 1, 1);
        db.save("BASE_DOMAIN", "ttv.test");
        db.save("LAST_TAB_VISITED", "MOVIES");
        db.save("PREFERED_HEIGHT_ROW", "");
        AppConfig.apiHost = "other.test";
        app.onCreate();
        assertEquals("ttv.test", AppConfig.apiHost);
        assertEquals("MOVIES", AppConfig.defaultCategory);

        db.save("LAST_TAB_VISITED", "tv");
        app.onCreate();
        assertEquals("TV", AppConfig.defaultCategory);
    }
}
