/*
 * Immutable holder that groups a zai value, a window index and a GoogleApi value under the names
 * timeline, windowIndex and mediaSource, with no behaviour of its own.
 */
package app.core;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.zai;

public final class TimelineWindow {
    public final zai timeline;
    public final int windowIndex;
    public final GoogleApi mediaSource;

    public TimelineWindow(zai timeline, int windowIndex, GoogleApi mediaSource) {
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.mediaSource = mediaSource;
    }

}
