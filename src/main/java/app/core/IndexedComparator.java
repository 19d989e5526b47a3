package app.core;

import java.util.Comparator;

/**
 * Orders TrackInfo2 tracks by resolution (width times height); kind 14 smallest first, kind 15
 * largest first.
 */
public final class IndexedComparator implements Comparator<TrackInfo2> {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(TrackInfo2 a, TrackInfo2 b) {
        int order = Integer.compare(a.width * a.height, b.width * b.height);
        return kind == 15 ? -order : order;
    }
}
