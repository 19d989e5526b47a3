/*
 * Immutable pair of a track's ExoPlayer Format, stored as output, and a TrackListener.
 */
package app.core;

import com.google.android.exoplayer2.Format;

public final class TrackPair {

    public final Format output;

    public final TrackListener listener;

    public TrackPair(Format trackFormat, TrackListener trackListener) {
        this.output = trackFormat;
        this.listener = trackListener;
    }
}
