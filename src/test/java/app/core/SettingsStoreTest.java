package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings written through DatabaseHelper.save (toggles, login, tabs, last channel) come back in
 * the batch BaseApp.onCreate reads at the next start, each under its own key, the last write winning.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class SettingsStoreTest {
    /** The keys BaseApp.onCreate reads and copies into AppConfig. */
    private static final String[] BASE_APP_KEYS = {"IS_TV_DEVICE", "BASE_DOMAIN", "APP_TOKEN", "AUTHENTICATED",
            "PREFERED_TEXT_SIZE_ROW", "PREFERED_HEIGHT_ROW", "PREFERED_TEXT_SIZE_ROW_LITE", "PREFERED_HEIGHT_ROW_LITE",
            "DISPLAY_TIMEZONE", "NERD_STATISTICS", "LITE_MODE", "ADULT_CHANNEL", "CHANNEL_LOADING_BACKGROUNG",
            "SHOW_TV_HIGHLIGHT", "HIDE_STARTUP_SPLASH", "AUTO_RESTORE_LAST_CHANNEL", "TUTORIAL_MENU_SHOWN",
            "TRAILER_AUTOPLAY", "TRAILER_VOLUME", "ACCOUNT_NAME", "LAST_TAB_VISITED", "LAST_CHANNEL_WATCHED"};

    private static DatabaseHelper open() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication(), "brt_iptv", null, 1, 1);
    }

    @Test
    public void everySavedSettingComesBackInTheStartupBatch() {
        DatabaseHelper db = open();
        assertNull(db.getAppConfig("ADULT_CHANNEL"));
        for (String key : BASE_APP_KEYS) {
            db.save(key, "v-" + key);
        }
        db.save("ADULT_CHANNEL", "true");
        open().save("ADULT_CHANNEL", "false");

        // The query of BaseApp.onCreate, on a fresh helper as at the next start.
        String placeholders = String.join(",", Collections.nCopies(BASE_APP_KEYS.length, "?"));
        Cursor cursor = open().getReadableDatabase().rawQuery("SELECT app_cfig_mnemonic, app_cfig_value FROM app_configuration"
                + " WHERE app_cfig_mnemonic IN (" + placeholders + ")", BASE_APP_KEYS);
        Map<String, String> values = new HashMap<>();
        while (cursor.moveToNext()) {
            values.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();

        assertEquals(BASE_APP_KEYS.length, values.size());
        assertEquals("v-LAST_TAB_VISITED", values.get("LAST_TAB_VISITED"));
        assertEquals("false", values.get("ADULT_CHANNEL"));
        assertEquals("false", open().getAppConfig("ADULT_CHANNEL"));
    }
}
