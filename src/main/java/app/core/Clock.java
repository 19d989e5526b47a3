package app.core;

/**
 * The wall clock the guide and the dialogs read.
 */
public final class Clock {
    private Clock() {
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }
}
