/*
 * Records the wall-clock time in milliseconds, cast to int, when the class initializes.
 */
package app.core;

public abstract class StartupTime {
    public static final int startTime = (int) System.currentTimeMillis();
}
