/*
 * Iterable base class that either wraps another iterable held in fallback or, when built with no
 * argument, stands for itself. toString prints whichever of the two applies. from returns an
 * existing IterableWrapper unchanged and wraps anything else in a ConcatenatedIterable.
 */
package app.core;

import com.google.common.base.Optional;

import java.util.Iterator;

public abstract class IterableWrapper implements Iterable {
    public final Optional fallback;

    public IterableWrapper() {
        this.fallback = Optional.absent();
    }

    public static IterableWrapper from(Iterable iterable) {
        if (iterable instanceof IterableWrapper) {
            return (IterableWrapper) iterable;
        }
        return new ConcatenatedIterable(iterable, iterable);
    }

    @Override
    public final String toString() {
        // Prints elements as a bracketed, comma-separated list. For example, elements a and b give
        // "[a, b]", and an empty iterable gives "[]".
        Iterable iterable = (Iterable) this.fallback.or(this);
        Iterator it = iterable.iterator();
        StringBuilder stringBuilder = new StringBuilder("[");
        // z marks the first element so that no separator comes before it.
        boolean z = true;
        while (it.hasNext()) {
            if (!z) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(it.next());
            z = false;
        }
        return stringBuilder.append(']').toString();
    }

    public IterableWrapper(Iterable iterable) {
        this.fallback = Optional.of(iterable);
    }
}
