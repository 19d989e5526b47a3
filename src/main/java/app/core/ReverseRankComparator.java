package app.core;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

public final class ReverseRankComparator extends com.google.common.collect.cb {
    public final HashMap keyToRank;
    public final Comparator valueComparator;

    public ReverseRankComparator(com.google.common.collect.cb comparator, HashMap map) {
        super(0);
        this.valueComparator = comparator;
        this.keyToRank = map;
    }

    @Override // com.google.common.collect.cb, java.util.Comparator
    public final int compare(Object left, Object right) {
        HashMap map = this.keyToRank;
        Object leftRank = map.get(left);
        Objects.requireNonNull(leftRank);
        Object rightRank = map.get(right);
        Objects.requireNonNull(rightRank);
        return this.valueComparator.compare(leftRank, rightRank);
    }
}
