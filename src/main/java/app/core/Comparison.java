/*
 * Answers each comparison request with one of three ChainedComparison constants, chosen by the
 * sign of an int, Comparable, Comparator or boolean comparison; forSign does the mapping for every
 * method.
 */
package app.core;

import java.util.Comparator;

public final class Comparison extends ChainedComparison {

    public static ChainedComparison forSign(int i) {
        if (i < 0) {
            return ChainedComparison.LESS;
        }
        if (i > 0) {
            return ChainedComparison.GREATER;
        }
        return ChainedComparison.EQUAL;
    }

    @Override
    public final ChainedComparison compareInts(int i, int j) {
        return forSign(i < j ? -1 : i > j ? 1 : 0);
    }

    @Override
    public final ChainedComparison compareComparables(Comparable a, Comparable other) {
        return forSign(a.compareTo(other));
    }

    @Override
    public final ChainedComparison compareWith(Comparator comparator, Object a, Object b) {
        return forSign(comparator.compare(a, b));
    }

    @Override
    public final ChainedComparison compareBools(boolean thisFalse, boolean otherFalse) {
        // Orders false before true: thisFalse true with otherFalse false gives 1, so GREATER.
        return forSign(thisFalse == otherFalse ? 0 : thisFalse ? 1 : -1);
    }

    @Override
    public final ChainedComparison compareBoolsReversed(boolean thisFalse, boolean otherFalse) {
        // Reverses the boolean order, so true sorts before false.
        return forSign(otherFalse == thisFalse ? 0 : otherFalse ? 1 : -1);
    }

    @Override
    public final int sign() {
        return 0;
    }
}
