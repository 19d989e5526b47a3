package app.core;

import android.util.Log;

/**
 * Local debug log of the screens: lines go to the device log only, never to the remote log.
 */
public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void debug(String text) {
        Log.d(TAG, text);
    }

    public static void warn(String text) {
        Log.w(TAG, text);
    }
}
