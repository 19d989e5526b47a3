/*
 * Orders keys by the values they map to in the given HashMap, using the supplied comparator on
 * those values.
 */
package app.core;

import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

public final class ReverseRankComparator extends Ordering {
    public final HashMap keyToRank;
    public final Comparator valueComparator;

    public ReverseRankComparator(Ordering comparator, HashMap map) {
        super();
        this.valueComparator = comparator;
        this.keyToRank = map;
    }

    @Override // Ordering, java.util.Comparator
    public final int compare(Object left, Object right) {
        HashMap map = this.keyToRank;
        Object leftRank = map.get(left);
        // A key missing from the map, or mapped to null, throws NullPointerException.
        Objects.requireNonNull(leftRank);
        Object rightRank = map.get(right);
        Objects.requireNonNull(rightRank);
        return this.valueComparator.compare(leftRank, rightRank);
    }
}
