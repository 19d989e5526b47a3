/*
 * Pairs an integer key with offsets and a horizontal segment from (startX, y) to (endX, y) made of
 * two zxing result points.
 */
package app.core;

import com.google.zxing.ResultPoint;

public final class SegmentConfig {
    public final int key;
    public final ResultPoint[] segments;
    public final int[] offsets;

    public SegmentConfig(int key, int startX, int endX, int y, int[] dpadParallelOffsets) {
        this.key = key;
        this.offsets = dpadParallelOffsets;
        float f = (float) y;
        this.segments = new ResultPoint[]{new ResultPoint((float) startX, f), new ResultPoint((float) endX, f)};
    }

    @Override
    public final boolean equals(Object o) {
        // Equality and hash use only the key, so configs with the same key but different segments
        // are equal.
        if (!(o instanceof SegmentConfig)) {
            return false;
        }
        if (this.key == ((SegmentConfig)o).key) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key;
    }
}
