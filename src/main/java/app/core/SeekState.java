/*
 * Mutable seek flags and positions. Only the no-argument constructor sets lastSeekUs, to
 * Long.MIN_VALUE; otherwise every field defaults to zero or false.
 */
package app.core;

public final class SeekState {
    public long position;
    public boolean hasPending;
    public boolean isComplete;
    public boolean isSeeking;
    public long lastSeekUs;

    public SeekState() {
        this.lastSeekUs = Long.MIN_VALUE;
    }

    public SeekState(int i) {}
}
