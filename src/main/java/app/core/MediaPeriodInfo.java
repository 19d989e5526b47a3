/*
 * Immutable record of a media period id, start and end positions, and three flags for final, audio
 * and live, all set once by the constructor in parameter order.
 */
package app.core;

import com.google.android.exoplayer2.source.MediaSource;

public final class MediaPeriodInfo {
    public final MediaSource.MediaPeriodId timeline;
    public final long startUs;
    public final long endUs;
    public final boolean isFinal;
    public final boolean isAudio;
    public final boolean isLive;

    public MediaPeriodInfo(MediaSource.MediaPeriodId periodId, long j, long j2, boolean z, boolean z2, boolean z3) {
        this.timeline = periodId;
        this.startUs = j;
        this.endUs = j2;
        this.isFinal = z;
        this.isAudio = z2;
        this.isLive = z3;
    }
}
