/*
 * Iterable pairing a Converter with a source iterable; every iterator call builds a new
 * TransformingIterator over this object.
 */
package app.core;

import com.google.common.base.Converter;
import com.google.common.collect.TransformingIterator;

import java.util.Iterator;

public final class TransformingIterable implements Iterable {
    public final Converter transform;
    public final Iterable source;

    public TransformingIterable(Converter function, Iterable fromIterable) {
        this.transform = function;
        this.source = fromIterable;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new TransformingIterator(this);
    }
}
