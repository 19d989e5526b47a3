/*
 * Immutable holder of three ints that reports a fixed TypedEntry type id.
 */
package app.core;

public final class TripleIntKey implements TypedEntry {
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;

    public TripleIntKey(int first, int second, int third) {
        this.firstValue = first;
        this.secondValue = second;
        this.thirdValue = third;
    }

    @Override
    public final int getTypeId() {
        // Every instance returns the same constant, whatever its values.
        return 1751742049;
    }
}
