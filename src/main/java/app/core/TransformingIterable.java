package app.core;

import java.util.Iterator;

public final class TransformingIterable implements Iterable {
    public final com.google.common.base.d transform;
    public final Iterable source;

    public TransformingIterable(com.google.common.base.d function, Iterable fromIterable) {
        this.transform = function;
        this.source = fromIterable;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        // Each call builds a new iterator tied to this iterable.
        return new TransformingIterator(this);
    }
}
