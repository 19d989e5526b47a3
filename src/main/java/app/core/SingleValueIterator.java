/*
 * Iterator over exactly one stored value. hasNext is true until next has returned that value, and
 * any later call to next throws NoSuchElementException. A null value is returned once like any
 * other.
 */
package app.core;

import java.util.NoSuchElementException;

public final class SingleValueIterator extends ReadOnlyIterator {
    public boolean consumed;
    public final Object value;

    public SingleValueIterator(Object obj) {
        this.value = obj;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override // java.util.Iterator
    public final Object next() {
        // The flag flips before returning, so a second call reaches the throw.
        if (!this.consumed) {
            this.consumed = true;
            return this.value;
        }
        throw new NoSuchElementException();
    }
}
