package app.core;

/**
 * Immutable holder tying a window index within a timeline to a media source; no field is checked
 * for null or range.
 */
public final class TimelineWindow {
    public final TimelineState timeline;
    public final int windowIndex;
    public final BaseClient mediaSource;

    public TimelineWindow(TimelineState timeline, int windowIndex, BaseClient mediaSource) {
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.mediaSource = mediaSource;
    }

}
