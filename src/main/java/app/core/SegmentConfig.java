package app.core;

public final class SegmentConfig {
    public final int key;
    public final BasePoint[] segments;
    public final int[] offsets;

    public SegmentConfig(int key, int startX, int endX, int y, int[] dpadParallelOffsets) {
        this.key = key;
        this.offsets = dpadParallelOffsets;
        float f = (float) y;
        // Both points share y, forming one horizontal segment from startX to endX.
        this.segments = new BasePoint[]{new BasePoint((float) startX, f), new BasePoint((float) endX, f)};
    }

    @Override
    public final boolean equals(Object o) {
        // Equality and hashCode use only key, so configs with equal keys but different segments or
        // offsets count as equal in sets and maps.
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
