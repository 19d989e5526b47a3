/*
 * The cursor sits between elements. next reads the element at position and then moves forward,
 * while previous moves back and then reads. From a cursor of 2, next returns index 2 and leaves
 * the cursor at 3, and previous returns index 1 and leaves it at 1.
 */
package app.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.NoSuchElementException;

/**
 * Read-only list iterator over the positions 0..size-1, starting at position; subclasses give the
 * element at an index.
 */
public abstract class IndexedAccessor extends UnmodifiableListIterator {
    public final int size;
    public int position;

    public IndexedAccessor(int size, int position) {
        // position may equal size, which starts the iterator at the end, but may not exceed it;
        // for a size of 3, positions 0 to 3 pass.
        Preconditions.checkPositionIndex(position, size);
        this.size = size;
        this.position = position;
    }

    public abstract Object get(int index);

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return get(this.position++);
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return get(--this.position);
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }
}
