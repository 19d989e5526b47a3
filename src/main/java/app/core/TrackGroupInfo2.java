/*
 * Pairs a TrackGroup with an int array of tracks, storing the array exactly as passed without a
 * copy.
 */
package app.core;

import com.google.android.exoplayer2.source.TrackGroup;

public final class TrackGroupInfo2 {
    public final TrackGroup trackGroup;
    public final int[] tracks;

    public TrackGroupInfo2(int i, TrackGroup trackGroup, int[] tracks) {
        // An empty array is only logged with an attached IllegalArgumentException, and
        // construction still completes.
        if (tracks.length == 0) {
            com.google.android.exoplayer2.util.Log.e("TrackGroupInfo2", "Empty tracks are not allowed", new IllegalArgumentException());
        }
        this.trackGroup = trackGroup;
        this.tracks = tracks;
    }
}
