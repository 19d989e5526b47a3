/*
 * Maps a time in milliseconds to an adjusted time in milliseconds.
 */
package app.core;

public interface TimeAdjuster {
    long adjustTime(long milliseconds);
}
