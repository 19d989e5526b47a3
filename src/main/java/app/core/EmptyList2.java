/*
 * Array-backed IndexedAccessor: get reads the wrapped array directly, and the shared EMPTY
 * instance wraps a zero-length array.
 */
package app.core;

public final class EmptyList2
extends IndexedAccessor {

    public static final EmptyList2 EMPTY = new EmptyList2(new Object[0]);

    public final Object[] elements;

    public EmptyList2(Object[] itemsArg) {
        super(0, 0);

        elements = itemsArg;
    }

    @Override
    public final Object get(int index) {
        return elements[index];
    }
}
