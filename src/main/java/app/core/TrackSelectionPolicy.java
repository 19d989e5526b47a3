package app.core;

import java.util.List;

/**
 * indexOf has two overloads: a TrackFormat argument picks the first, an int argument picks the
 * second.
 */
public interface TrackSelectionPolicy {
    void updateSelectedTrack(long positionUs, long bufferedDurationUs, long availableDurationUs, List queue,
            ChunkIterator[] iterators);

    void onPlayWhenReadyChanged(boolean playWhenReady);

    /**
     * A track excluded here is reported by isTrackExcluded for the given time.
     */
    boolean excludeTrack(int index, long exclusionDurationMs);

    TrackFormat getFormat(int index);

    void enable();

    int getIndexInTrackGroup(int index);

    int evaluateQueueSize(long positionUs, List queue);

    void disable();

    int getSelectedIndex();

    TrackGroupInfo getTrackGroup();

    TrackFormat getSelectedFormat();

    int getSelectedIndexInTrackGroup();

    int length();

    int getSelectionReason();

    boolean isTrackExcluded(int index, long nowMs);

    void onPlaybackSpeed(float speed);

    Object getSelectionData();

    void onDiscontinuity();

    boolean shouldCancelChunkLoad(long positionUs, LoadedChunk loadingChunk, List queue);

    int indexOf(TrackFormat format);

    void onRebuffer();

    int indexOf(int indexInTrackGroup);
}
