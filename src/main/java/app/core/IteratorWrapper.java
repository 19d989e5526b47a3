package app.core;

import com.google.common.collect.UnmodifiableIterator;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the entries of another iterator as read-only entries (MapEntryWrapper); removal is
 * refused.
 */
public final class IteratorWrapper extends UnmodifiableIterator {
    public final Iterator iterator;
    public final int kind;

    public IteratorWrapper(Iterator iterator, int kind) {
        this.iterator = iterator;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public Object next() {
        return new MapEntryWrapper((Map.Entry) this.iterator.next());
    }
}
