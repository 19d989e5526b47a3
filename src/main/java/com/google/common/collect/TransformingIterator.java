/*
 * Iterator with two modes fixed by its constructor. Mode 0 walks the backing iterable of a
 * TransformingIterable and passes each element through its transform. Mode 1 walks a supplied
 * iterator of map entries for a StandardTable.Row and wraps each entry through the row. hasNext
 * simply delegates in both modes.
 */
package com.google.common.collect;

import java.util.Iterator;
import java.util.Map;

import app.core.TransformingIterable;

public final class TransformingIterator implements Iterator {
    public final Object source;
    public final Iterator delegate;
    public final int mode;

    public TransformingIterator(TransformingIterable source) {
        mode = 0;
        this.source = source;
        this.delegate = source.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (mode) {
            case 0: return delegate.hasNext();
            default: return delegate.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (mode) {
            case 0: return (((TransformingIterable) source).transform.convert(delegate.next()));
            default:
                Map.Entry entry = (Map.Entry) delegate.next();
                Map.Entry transformedEntry = ((StandardTable.Row) source).wrapEntry(entry);
                return transformedEntry;
        }
    }

    @Override
    public final void remove() {
        switch (mode) {
            case 0:
                delegate.remove();
                break;
            default:
                // Mode 1 also calls the row's maintainEmptyInvariant, but only after the delegate
                // has removed the entry.
                delegate.remove();
                ((StandardTable.Row) source).maintainEmptyInvariant();
        }
    }

    public TransformingIterator(StandardTable.Row cnVar, Iterator it) {
        mode = 1;
        this.source = cnVar;
        this.delegate = it;
    }
}
