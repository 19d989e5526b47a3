package app.core;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * Start-up trace. Each mark logs its step with the time since the previous mark and since the
 * process started, so the boot path (application, activity, login, home) can be timed.
 */
public final class StartupTracer {
    private static long lastMarkMillis = -1L;

    private StartupTracer() {
    }

    /**
     * The first mark reports +0ms since the previous one.
     */
    public static synchronized void mark(String step) {
        long now = SystemClock.elapsedRealtime();
        long sincePrevious = lastMarkMillis < 0 ? 0 : now - lastMarkMillis;
        lastMarkMillis = now;
        Log.d("StartupTracer", "[BOOT] " + step + " +" + sincePrevious + "ms ("
                + (now - Process.getStartElapsedRealtime()) + "ms since start)");
    }
}
