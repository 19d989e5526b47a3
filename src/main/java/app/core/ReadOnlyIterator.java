package app.core;

import java.util.Iterator;

/**
 * Base {@link Iterator} that does not support removal.
 */
public abstract class ReadOnlyIterator implements Iterator {
    /**
     * Final, so no subclass can re-enable removal; every call throws.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
