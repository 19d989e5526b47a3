/*
 * SQLite helper that builds one of two schemas, chosen by schemaKind. Kind 0 creates a downloads
 * table; any other kind creates app_configuration plus three channel tables. save and getAppConfig
 * write and read key/value rows in app_configuration. Each call opens and closes the database
 * itself, logs, and swallows any exception. On upgrade, kind 0 changes nothing, while other kinds
 * drop channels_configuration and rerun onCreate; its IF NOT EXISTS clauses leave the other tables
 * and their rows in place.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import kotlin.jvm.internal.Intrinsics;

public final class DatabaseHelper
extends SQLiteOpenHelper {
    /**
     * Fixed at construction; onCreate and onUpgrade branch on it, with 0 meaning the downloads
     * schema.
     */
    public final int schemaKind;
    
    public DatabaseHelper(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version, int schemaKindArg) {
        super(ctx, name, factory, version);

        schemaKind = schemaKindArg;
    }

    public void save(String key, String val) {
        try {
            Logger.logInfo("[SQLITE] --> addAppCfig (" + key + " : " + val + ")");
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("app_cfig_mnemonic", key);
            contentValues.put("app_cfig_value", val);
            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so saving a key that
            // already exists overwrites its value instead of failing on the primary key.
            db.insertWithOnConflict("app_configuration", null, contentValues, 5);
            db.close();
        }
        catch (Exception e) {
            // On any exception the write is dropped after logging, and the caller receives no
            // signal.
            Strings.logError("[SQLITE] --> addAppCfig --> ", e.getMessage());
        }
    }

    public String getAppConfig(String key) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cur = db.rawQuery("SELECT  * FROM app_configuration WHERE app_cfig_mnemonic= ?", new String[]{String.valueOf(key)});

            String res;
            Intrinsics.checkNotNullExpressionValue(cur, "rawQuery(...)");

            cur.moveToFirst();
            
            // app_cfig_mnemonic is the primary key, so at most one row matches; an empty cursor
            // gives null.
            if (cur.getCount() > 0) {
                // Column 1 of SELECT * is app_cfig_value, following the column order in the CREATE
                // TABLE statement.
                res = cur.getString(1);
            }
            else {
                res = null;
            }
            cur.close();

            Logger.logInfo("[SQLITE] --> getAppCfig (" + key + " : " + String.valueOf(res) + ")");
            db.close();

            return res;
        }
        catch (Exception e) {
            Strings.logError("[SQLITE] --> getAppCfig --> ", e.getMessage());

            // Any exception also yields null, so callers cannot tell a missing key from a failed
            // read.
            return null;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        switch (schemaKind) {
            case 0:
                Intrinsics.checkNotNullParameter(sqLiteDatabase, "db");
                // Schema kind 0 creates only this table, so app_configuration queries against such
                // a database fail and return null.
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS downloads( id INTEGER PRIMARY KEY, url VARCHAR, etag VARCHAR, dir_path VARCHAR, file_name VARCHAR, total_bytes INTEGER, downloaded_bytes INTEGER, last_modified_at INTEGER )");
            break;

            default:
                Intrinsics.checkNotNullParameter(sqLiteDatabase, "db");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS app_configuration(app_cfig_mnemonic TEXT PRIMARY KEY,app_cfig_value TEXT)");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS channels_configuration(channel_id TEXT PRIMARY KEY,channel_prefer TEXT)");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS favorite_channels(channel_id TEXT PRIMARY KEY)");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS blocked_channels(channel_id TEXT PRIMARY KEY)");
                break;
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        switch (schemaKind) {
            case 0:
                Intrinsics.checkNotNullParameter(sqLiteDatabase, "db");
                break;

            default:
                Intrinsics.checkNotNull(sqLiteDatabase);

                // Only channels_configuration loses its rows on upgrade; onCreate then recreates
                // it empty, while the other tables keep their data.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS channels_configuration");
                onCreate(sqLiteDatabase);
        }
    }
}
