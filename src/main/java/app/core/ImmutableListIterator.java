/*
 * Walks a zzag list in both directions with a cursor index that sits between elements, ranging
 * from 0 to the size read at construction.
 */
package app.core;

import com.google.common.collect.UnmodifiableListIterator;

import com.google.android.gms.internal.common.zzag;

import java.util.NoSuchElementException;

public final class ImmutableListIterator extends UnmodifiableListIterator {

    public final int size;
    public int index;
    public final zzag list;

    /**
     * index may equal size, which starts the cursor after the last element; outside 0..size it
     * throws with a message naming the broken bound.
     */
    public ImmutableListIterator(zzag list, int index) {
        super();
        int size = list.size();
        if (index >= 0 && index <= size) {
            this.size = size;
            this.index = index;
            this.list = list;
        } else {
            throw new IndexOutOfBoundsException(index < 0 ? "index (" + index + ") must not be negative" : "index (" + index + ") must not be greater than size (" + size + ")");
        }
    }

    public final Object get(int position) {
        return this.list.get(position);
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Reads at the cursor and then advances it; with size 3 and index 2 it returns element
            // 2 and hasNext turns false.
            return get(this.index++);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Steps back first and then reads, so calling previous right after next returns the
            // same element.
            return get(--this.index);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }
}
