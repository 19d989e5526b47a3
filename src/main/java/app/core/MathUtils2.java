package app.core;

import com.google.common.base.Supplier;

import java.util.List;

/**
 * The streaming-config cache of the home rows, the refresh cooldown of the expiry dialog, and a
 * supplier step.
 */
public final class MathUtils2 {
    /** Minimum time between two refreshes from the expiry dialog. */
    private static final long REFRESH_COOLDOWN_MILLIS = 60_000L;

    /** Streaming configs last fetched from the API, or null; the rows reuse them for an hour. */
    public static List streamingConfigs;
    /** When streamingConfigs was stored, in epoch ms. */
    public static long streamingConfigsLoadedAt;

    private MathUtils2() {
    }

    /**
     * Milliseconds until the expiry dialog may refresh again, counted from its last refresh
     * (ExpirationDialog.lastTimestamp); 0 when the cooldown is over or there was no refresh.
     */
    public static long refreshCooldownMillis() {
        long left = ExpirationDialog.lastTimestamp + REFRESH_COOLDOWN_MILLIS - System.currentTimeMillis();
        return Math.max(0L, left);
    }

    public static Object compute(Supplier supplier) {
        return supplier.get();
    }
}
