/*
 * Wraps a child media source so that periods can be created, and a timeline published, before the
 * child reports its real timeline. Until the first onTimelineChanged, the timeline is either the
 * child's initial timeline or a placeholder. During that time createPeriod returns a MaskingPeriod
 * held in pendingPeriod and starts preparing the child once. When the timeline arrives,
 * onTimelineChanged rebuilds the MaskingTimeline, works out the pending period's start position
 * and uid, publishes the timeline and only then gives the period its real id. createPeriod and
 * mapPeriodId translate between the placeholder period uid and the real one in opposite
 * directions.
 */
package app.core;

import android.util.Pair;
import com.google.android.exoplayer2.MediaItem;

import com.google.common.base.Preconditions;

public final class TimelineMaskingSource extends ForwardingSource {
    public boolean periodRequested;
    public MaskingPeriod pendingPeriod;
    public final TimelinePeriod periodHolder;
    /**
     * True only when lazy preparation was requested and the child can skip preparation; onPrepare
     * then does nothing, and createPeriod prepares the child instead.
     */
    public final boolean shouldSkipPrepare;
    public MaskingTimeline timeline;
    public boolean timelinePrepared;
    /**
     * timelineSet means real uids have been adopted, from the initial timeline or a callback; it
     * is not cleared by reset, unlike timelinePrepared.
     */
    public boolean timelineSet;
    public final TimelineWindow window;

    public TimelineMaskingSource(MediaSource mediaSource, boolean useLazyPreparation) {
        super(mediaSource);
        this.shouldSkipPrepare = useLazyPreparation && mediaSource.canSkipPrepare();
        this.window = new TimelineWindow();
        this.periodHolder = new TimelinePeriod();
        Timeline2 initialTimeline = mediaSource.getInitialTimeline();
        // An initial timeline keeps its real uids and sets timelineSet; otherwise placeholder uids
        // mark the timeline as masked.
        if (initialTimeline != null) {
            this.timeline = new MaskingTimeline(initialTimeline, null, null);
            this.timelineSet = true;
        } else {
            MediaItem item = mediaSource.getMediaItemBuilder();
            this.timeline = new MaskingTimeline(new PlaceholderTimeline(item), TimelineWindow.PLACEHOLDER_WINDOW_UID, MaskingTimeline.PLACEHOLDER_PERIOD_UID);
        }
    }

    @Override
    public final void checkSourceError() {
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        MaskingPeriod maskingPeriod = (MaskingPeriod) mediaPeriod;
        // mediaPeriod is null when no child period was created, and then there is nothing to
        // release in the child.
        if (maskingPeriod.mediaPeriod != null) {
            MediaSource source = maskingPeriod.source;
            source.getClass();
            source.releasePeriod(maskingPeriod.mediaPeriod);
        }
        // Clearing pendingPeriod keeps a later onTimelineChanged from repositioning or renaming a
        // period that has already been released.
        if (mediaPeriod == this.pendingPeriod) {
            this.pendingPeriod = null;
        }
    }

    @Override
    public final void reset() {
        // Clears both flags, so the next createPeriod or onPrepare prepares the child again.
        this.timelinePrepared = false;
        this.periodRequested = false;
        super.reset();
    }

    @Override
    public final MaskingPeriod createPeriod(EventData id, Allocator allocator, long startPositionUs) {
        MaskingPeriod maskingPeriod = new MaskingPeriod(id, allocator, startPositionUs);
        Preconditions.checkState(maskingPeriod.source == null);
        maskingPeriod.source = childSource;
        // Once the child timeline is known, a placeholder uid is replaced with the real period uid
        // at once. Otherwise the period waits as pendingPeriod, and only the first request starts
        // child preparation.
        if (this.timelinePrepared) {
            Object obj = id.uid;
            Object obj2 = this.timeline.periodUid;
            if (obj2 != null && id.uid.equals(MaskingTimeline.PLACEHOLDER_PERIOD_UID)) {
                obj = obj2;
            }
            maskingPeriod.setId(id.withUid(obj));
        } else {
            this.pendingPeriod = maskingPeriod;
            if (!this.periodRequested) {
                this.periodRequested = true;
                prepareChildSource(null, childSource);
            }
        }
        return maskingPeriod;
    }

    @Override
    public final void onTimelineChanged(Timeline2 newTimeline) {
        EventData id;
        // A later timeline keeps the current uids and re-clamps the pending position. A first
        // empty timeline keeps the existing uids or the placeholder uids. A first non-empty
        // timeline resolves the pending period's position and its real uid.
        if (this.timelinePrepared) {
            MaskingTimeline maskingTimeline = this.timeline;
            this.timeline = new MaskingTimeline(newTimeline, maskingTimeline.windowUid, maskingTimeline.periodUid);
            MaskingPeriod maskingPeriod = this.pendingPeriod;
            if (maskingPeriod != null) {
                updatePreparePosition(maskingPeriod.preparePositionUs);
            }
            id = null;
        } else if (newTimeline.isEmpty()) {
            if (this.timelineSet) {
                MaskingTimeline maskingTimeline2 = this.timeline;
                this.timeline = new MaskingTimeline(newTimeline, maskingTimeline2.windowUid, maskingTimeline2.periodUid);
            } else {
                this.timeline = new MaskingTimeline(newTimeline, TimelineWindow.PLACEHOLDER_WINDOW_UID, MaskingTimeline.PLACEHOLDER_PERIOD_UID);
            }
            id = null;
        } else {
            newTimeline.getWindow(0, this.window);
            long windowStartTimeMs = this.window.durationUs;
            Object windowUid = this.window.uid;
            // Starts from the window's durationUs. With a pending period it becomes offsetUs plus
            // the period's position in the window, and falls back to durationUs when the sum
            // equals the current window's durationUs.
            long periodPositionUs = windowStartTimeMs;
            MaskingPeriod maskingPeriod2 = this.pendingPeriod;
            if (maskingPeriod2 != null) {
                long positionUs = maskingPeriod2.offsetUs;
                this.timeline.getPeriodByUid(maskingPeriod2.id.uid, this.periodHolder);
                periodPositionUs = positionUs + this.periodHolder.positionInWindowUs;
                this.timeline.getWindowAt(0, this.window, 0L);
                if (periodPositionUs == this.window.durationUs) {
                    periodPositionUs = windowStartTimeMs;
                }
            }
            Pair pair = newTimeline.getPeriodPosition(this.window, this.periodHolder, 0, periodPositionUs);
            Object oldPeriodId = pair.first;
            long newPositionUs = ((Long) pair.second).longValue();
            // Keeps the existing uids if they were already set; otherwise the new window uid and
            // the resolved period uid replace the placeholders.
            MaskingTimeline maskingTimeline3 = this.timelineSet ? new MaskingTimeline(newTimeline, this.timeline.windowUid, this.timeline.periodUid) : new MaskingTimeline(newTimeline, windowUid, oldPeriodId);
            this.timeline = maskingTimeline3;
            MaskingPeriod maskingPeriod3 = this.pendingPeriod;
            if (maskingPeriod3 != null) {
                updatePreparePosition(newPositionUs);
                EventData id2 = maskingPeriod3.id;
                id = id2.withUid(this.timeline.periodUid != null && id2.uid.equals(MaskingTimeline.PLACEHOLDER_PERIOD_UID) ? this.timeline.periodUid : id2.uid);
            } else {
                id = null;
            }
        }
        this.timelineSet = true;
        this.timelinePrepared = true;
        // The timeline is published before the pending period receives its new id.
        publishTimeline(this.timeline);
        if (id != null) {
            MaskingPeriod maskingPeriod4 = this.pendingPeriod;
            maskingPeriod4.getClass();
            maskingPeriod4.setId(id);
        }
    }

    @Override
    public final EventData mapPeriodId(EventData id) {
        Object uid = id.uid;
        Object obj = this.timeline.periodUid;
        // Reverses createPeriod's mapping: the real period uid maps back to the placeholder uid,
        // and every other uid passes through unchanged.
        return id.withUid((obj != null && obj.equals(uid)) ? MaskingTimeline.PLACEHOLDER_PERIOD_UID : uid);
    }

    @Override
    public final void onPrepare() {
        if (!this.shouldSkipPrepare) {
            this.periodRequested = true;
            prepareChildSource(null, childSource);
        }
    }

    /**
     * Requires a non-null pendingPeriod, which both callers check. Keeps the position before the
     * period's duration: e.g. durationUs 5,000,000 and duration 6,000,000 give 4,999,999. A period
     * uid missing from the timeline, or a duration equal to -9223372036854775807, leaves the
     * position unchanged.
     */
    public final void updatePreparePosition(long duration) {
        MaskingPeriod maskingPeriod = this.pendingPeriod;
        int index = this.timeline.getIndexOfPeriod(maskingPeriod.id.uid);
        if (index == -1) {
            return;
        }
        this.timeline.getPeriod(index, this.periodHolder, false);
        long startUs = this.periodHolder.durationUs;
        if (startUs != -9223372036854775807L && duration >= startUs) {
            duration = Math.max(0L, startUs - 1);
        }
        maskingPeriod.preparePositionUs = duration;
    }
}
