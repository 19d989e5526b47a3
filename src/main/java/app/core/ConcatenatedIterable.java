package app.core;

import java.util.Iterator;

/**
 * An IterableWrapper over a plain iterable: iterates the source, prints as the fallback.
 */
public final class ConcatenatedIterable extends IterableWrapper {
    public final Iterable source;

    public ConcatenatedIterable(Iterable fallback, Iterable source) {
        super(fallback);
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return this.source.iterator();
    }
}
