/*
 * Immutable holder for a single long timestamp fixed at construction.
 */
package app.core;

public final class TimestampHolder {
    public final long timestampUs;

    public TimestampHolder(long timestampUs) {
        this.timestampUs = timestampUs;
    }
}
