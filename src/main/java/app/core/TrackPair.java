package app.core;

/**
 * Immutable pairing of a track format with its listener.
 */
public final class TrackPair {

    public final TrackFormat output;

    public final TrackListener listener;

    public TrackPair(TrackFormat trackFormat, TrackListener trackListener) {
        this.output = trackFormat;
        this.listener = trackListener;
    }
}
