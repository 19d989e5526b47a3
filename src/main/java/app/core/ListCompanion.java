/*
 * Throws before a list is read: an element index must be in 0..size-1, and a range must satisfy 0
 * <= from <= to <= size.
 */
package app.core;

/**
 * Index checks shared by ImmutableList2 and its sub-lists (the companion of Kotlin's AbstractList).
 */
public final class ListCompanion {
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        // With size 5, (7, 6) fails the bounds test above, while (4, 2) passes it and fails here.
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }
}
