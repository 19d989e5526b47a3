package app.core;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's log: each line goes to the device log (logInfo) and, while AppConfig.isConnected, to
 * the remote log through LogTask.
 */
public final class Logger {

    /**
     * Adds a level tag and hands the message to LogTask only while AppConfig.isConnected;
     * otherwise the message is dropped.
     */
    public static void logWarning(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        String message = "[WARNING] " + text;
        if (AppConfig.isConnected) {
            new LogTask(message, 0).execute(new String[0]);
        }
    }

    /**
     * When silent is true, nothing is built or sent.
     */
    public static void logDebug(final String text, boolean silent) {
        Intrinsics.checkNotNullParameter(text, "text");
        if (silent) {
            return;
        }
        String message = "[DEBUG] " + text;
        if (AppConfig.isConnected) {
            new LogTask(message, 0).execute(new String[0]);
        }
    }

    public static void logError(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        String message = "[ERROR] " + text;
        if (AppConfig.isConnected) {
            new LogTask(message, 0).execute(new String[0]);
        }
    }

    public static void logInfo(String text) {
        int chunk = 0;
        Intrinsics.checkNotNullParameter(text, "text");
        String concat = "[INFO] ".concat(text);
        if (concat.length() > 4000) {
            // For example, 9500 chars give lastChunk 2 and the pieces 0..4000, 4000..8000 and
            // 8000..9500.
            int lastChunk = concat.length() / 4000;
            if (lastChunk >= 0) {
                while (true) {
                    int nextChunk = chunk + 1;
                    int chunkStart = chunk * 4000;
                    int chunkEnd = nextChunk * 4000;
                    if (chunkEnd >= concat.length()) {
                        Log.i("Logger", concat.substring(chunkStart));
                    } else {
                        Log.i("Logger", concat.substring(chunkStart, chunkEnd));
                    }
                    if (chunk == lastChunk) {
                        break;
                    }
                    chunk = nextChunk;
                }
            }
        } else {
            Log.i("Logger", concat);
        }
        // The whole prefixed message is sent, however long it is.
        if (AppConfig.isConnected) {
            new LogTask(concat, 0).execute(new String[0]);
        }
    }

    /**
     * Logs prefix, level and suffix as one info line, e.g. level 15 with "Memory trim level: " and
     * " - executing memory optimizations".
     */
    public static void logLevel(int level, String prefix, String suffix) {
        logInfo(prefix + level + suffix);
    }

    /**
     * Short names some callers use: log and info are logInfo, warn is logWarning.
     */
    public static void log(String text) {
        logInfo(text);
    }

    public static void info(String text) {
        logInfo(text);
    }

    public static void warn(String text) {
        logWarning(text);
    }

}
