/*
 * Iterates a list in both directions from a start cursor, reading only through get: next returns
 * the element at the cursor and then advances, while previous steps back and then returns. The
 * cursor therefore sits between elements.
 */
package app.core;

import java.util.List;
import java.util.NoSuchElementException;

import com.google.common.collect.UnmodifiableListIterator;

/**
 * Walks a list from a start index in both directions; the list is not changed through it.
 */
public final class ReadOnlyListIterator extends UnmodifiableListIterator {
    public final List list;
    public int index;

    public ReadOnlyListIterator(List list, int index) {
        ListCompanion.checkRangeIndexes(index, index, list.size());
        this.list = list;
        this.index = index;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Example: with three elements and index 2, next returns element 2 and leaves index 3,
        // where hasNext is false.
        return this.list.get(this.index++);
    }

    @Override
    public boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public int nextIndex() {
        return this.index;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return this.list.get(--this.index);
    }

    @Override
    public int previousIndex() {
        return this.index - 1;
    }
}
