package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings written through DatabaseHelper.save (toggles, login, tabs, last channel) are the ones the
 * app reads back: BaseApp.onCreate in one batch of 22 keys, the other callers through getAppConfig.
 * DatabaseHelper is looked up by name: it joins the build once the logging and check helpers it
 * calls are in, and until then these tests are skipped.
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

    @Test
    public void everySavedSettingComesBackInTheStartupBatch() throws Exception {
        SQLiteOpenHelper db = open();
        for (String key : BASE_APP_KEYS) {
            call(db, "save", key, "v-" + key);
        }
        // A setting toggled twice: the second write replaces the first.
        call(db, "save", "ADULT_CHANNEL", Boolean.TRUE.toString());
        call(db, "save", "ADULT_CHANNEL", Boolean.FALSE.toString());

        // The query of BaseApp.onCreate, on a fresh helper as at the next start.
        SQLiteDatabase read = open().getReadableDatabase();
        String placeholders = String.join(",", Collections.nCopies(BASE_APP_KEYS.length, "?"));
        Cursor cursor = read.rawQuery("SELECT app_cfig_mnemonic, app_cfig_value FROM app_configuration WHERE app_cfig_mnemonic IN ("
                + placeholders + ")", BASE_APP_KEYS);
        Map<String, String> values = new HashMap<>();
        while (cursor.moveToNext()) {
            values.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();

        assertEquals(BASE_APP_KEYS.length, values.size());
        assertEquals("v-LAST_TAB_VISITED", values.get("LAST_TAB_VISITED"));
        assertEquals("false", values.get("ADULT_CHANNEL"));
    }

    /** LoginResponseCallback writes the reseller's splash default only while the key reads null. */
    @Test
    public void aSettingReadsNullUntilSavedThenItsLastValue() throws Exception {
        SQLiteOpenHelper db = open();
        assertNull(call(db, "getAppConfig", "HIDE_STARTUP_SPLASH"));
        call(db, "save", "HIDE_STARTUP_SPLASH", "true");
        call(open(), "save", "HIDE_STARTUP_SPLASH", "false");
        assertEquals("false", call(open(), "getAppConfig", "HIDE_STARTUP_SPLASH"));
    }

    /** The helper every caller opens: database brt_iptv, version 1, schema kind 1. */
    private static SQLiteOpenHelper open() throws Exception {
        Class<?> helper;
        try {
            helper = Class.forName("app.core.DatabaseHelper");
        } catch (ClassNotFoundException notBuiltYet) {
            assumeTrue("DatabaseHelper is not in the build yet", false);
            return null;
        }
        Context context = RuntimeEnvironment.getApplication();
        return (SQLiteOpenHelper) helper.getConstructor(Context.class, String.class, SQLiteDatabase.CursorFactory.class,
                int.class, int.class).newInstance(context, "brt_iptv", null, 1, 1);
    }

    private static Object call(SQLiteOpenHelper db, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        return db.getClass().getMethod(method, types).invoke(db, (Object[]) args);
    }
}
