/*
 * Immutable value holding, for each of the video and audio sides, a timestamp, a Timeline, an
 * index and a period id, plus buffered and duration figures. Every field is final and set once by
 * the constructor. equals and hashCode cover all ten fields, so two snapshots built from equal
 * arguments behave as the same key in maps and in change checks.
 */
package app.core;

import com.google.android.exoplayer2.source.MediaSource;

import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

public final class RendererSnapshot {
    public final long timestampMs;
    public final Timeline videoFormat;
    public final int videoIndex;
    public final MediaSource.MediaPeriodId videoRenderer;
    public final long audioTimestampMs;
    public final Timeline audioFormat;
    public final int audioIndex;
    public final MediaSource.MediaPeriodId audioRenderer;
    public final long bufferedMs;
    public final long durationMs;

    /**
     * Stores each argument as given without checks, so any of the four object fields may be null.
     */
    public RendererSnapshot(long timestampMs, Timeline videoFormat, int videoIndex, MediaSource.MediaPeriodId videoRenderer,
            long audioTimestampMs, Timeline audioFormat, int audioIndex, MediaSource.MediaPeriodId audioRenderer, long bufferedMs,
            long durationMs) {
        this.timestampMs = timestampMs;
        this.videoFormat = videoFormat;
        this.videoIndex = videoIndex;
        this.videoRenderer = videoRenderer;
        this.audioTimestampMs = audioTimestampMs;
        this.audioFormat = audioFormat;
        this.audioIndex = audioIndex;
        this.audioRenderer = audioRenderer;
        this.bufferedMs = bufferedMs;
        this.durationMs = durationMs;
    }

    /**
     * The six primitive fields are compared first with ==, which is cheap. The four object fields
     * come last through Util.areEqual, which treats two nulls as equal.
     */
    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        // The exact-class test keeps equality symmetric, and since the class is final it admits
        // only other RendererSnapshot instances.
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        RendererSnapshot rendererTimestamps = (RendererSnapshot) that;
        return timestampMs == rendererTimestamps.timestampMs
                && videoIndex == rendererTimestamps.videoIndex
                && audioTimestampMs == rendererTimestamps.audioTimestampMs
                && audioIndex == rendererTimestamps.audioIndex
                && bufferedMs == rendererTimestamps.bufferedMs
                && durationMs == rendererTimestamps.durationMs
                && Util.areEqual(videoFormat, rendererTimestamps.videoFormat)
                && Util.areEqual(videoRenderer, rendererTimestamps.videoRenderer)
                && Util.areEqual(audioFormat, rendererTimestamps.audioFormat)
                && Util.areEqual(audioRenderer, rendererTimestamps.audioRenderer);
    }

    @Override
    public final int hashCode() {
        // The primitives are boxed into locals so that Arrays.hashCode can hash all ten fields
        // from one array. Arrays.hashCode hashes null elements as 0, which agrees with how equals
        // treats null fields.
        Long timestampMs = this.timestampMs;
        Integer videoIndex = this.videoIndex;
        Long audioTimestampMs = this.audioTimestampMs;
        Integer audioIndex = this.audioIndex;
        Long bufferedMs = this.bufferedMs;
        Long durationMs = this.durationMs;
        return Arrays.hashCode(
                new Object[]{
                    timestampMs,
                    videoFormat,
                    videoIndex,
                    videoRenderer,
                    audioTimestampMs,
                    audioFormat,
                    audioIndex,
                    audioRenderer,
                    bufferedMs,
                    durationMs
                });
    }
}
