/*
 * Exposes a seek map over parallel arrays of seek-point times and byte offsets, which the binary
 * searches need to be non-empty, equal in length and ascending. getSeekPoints maps a time to
 * offsets, and getTimeUs maps an offset back to a time.
 */
package app.core;

import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.SeekMap.SeekPoints;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.util.Util;

public final class SegmentIndex implements SeekMap {

    /**
     * Times of the seek points.
     */
    public final long[] timesUs;
    
    /**
     * Offsets of the seek points.
     */
    public final long[] offsets;
    
    public final long lengthBytes;
    public final long durationUs;

    public SegmentIndex(long[] timesUs, long[] offsets, long lengthBytes, long durationUs) {
        this.timesUs = timesUs;
        this.offsets = offsets;
        this.lengthBytes = lengthBytes;
        this.durationUs = durationUs;
    }

    /**
     * The time of the last seek point at or before the byte position.
     */
    public final long getTimeUs(long position) {
        // With both flags true, this returns the last offset at or below position, or index 0 when
        // position precedes every offset.
        int index = Util.binarySearchFloor(offsets, position, true, true);
        return timesUs[index];
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        int index = Util.binarySearchFloor(timesUs, timeUs, true, true);
        SeekPoint point1 = new SeekPoint(timesUs[index], offsets[index]);
        // A time between two points also returns the next point, e.g. times 0, 1000 and 2000 with
        // timeUs 1500 give 1000 and 2000. An exact hit, or a time past the last point, gives one
        // point twice.
        if (timesUs[index] < timeUs && index != timesUs.length - 1) {
            SeekPoint point2 = new SeekPoint(timesUs[index + 1], offsets[index + 1]);
            return new SeekPoints(point1, point2);
        } else {
            return new SeekPoints(point1, point1);
        }
    }

    public final long getLengthBytes() {
        return lengthBytes;
    }
}
