package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The two members of the image library's utility class that it keeps to itself: the hex digit
 * table and the main-thread handler.
 */
public final class AppUtils2 {
    /** Lower-case hex digits, index = nibble value. */
    public static final char[] CHAR_TABLE = "0123456789abcdef".toCharArray();

    private static volatile Handler mainHandler;

    private AppUtils2() {
    }

    /**
     * One handler on the main looper, made on first use.
     */
    public static Handler mainHandler() {
        if (mainHandler == null) {
            synchronized (AppUtils2.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
