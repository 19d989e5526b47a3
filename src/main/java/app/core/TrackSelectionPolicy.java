/*
 * Contract for choosing among the tracks of one TrackGroup during playback. Its members map the
 * selection's own indices to group indices and Formats, report the current pick and its reason,
 * and exclude tracks for a time. They also react to buffer updates, playback speed, rebuffers and
 * discontinuities.
 */
package app.core;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.Format;
import java.util.List;

public interface TrackSelectionPolicy {
    void updateSelectedTrack(long positionUs, long bufferedDurationUs, long availableDurationUs, List queue,
            MediaChunkIterator[] iterators);

    void onPlayWhenReadyChanged(boolean playWhenReady);

    boolean excludeTrack(int index, long exclusionDurationMs);

    Format getFormat(int index);

    void enable();

    int getIndexInTrackGroup(int index);

    int evaluateQueueSize(long positionUs, List queue);

    void disable();

    int getSelectedIndex();

    TrackGroup getTrackGroup();

    Format getSelectedFormat();

    int getSelectedIndexInTrackGroup();

    int length();

    int getSelectionReason();

    boolean isTrackExcluded(int index, long nowMs);

    void onPlaybackSpeed(float speed);

    Object getSelectionData();

    void onDiscontinuity();

    boolean shouldCancelChunkLoad(long positionUs, Chunk loadingChunk, List queue);

    /**
     * indexOf is overloaded, once by Format and once by int index in the track group. A call with
     * an int argument resolves to the int overload.
     */
    int indexOf(Format format);

    void onRebuffer();

    int indexOf(int indexInTrackGroup);
}
