/*
 * Wraps an object in a key whose equals and hashCode delegate to that object, reusing instances
 * from a shared pool. obtain takes a pooled key under the pool's lock, or creates one when the
 * pool is empty, then sets fill.
 */
package app.core;

import java.util.ArrayDeque;

public final class PooledKey {

    public static final ArrayDeque pool;

    public Object fill;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PooledKey) {
            return this.fill.equals(((PooledKey) obj).fill);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.fill.hashCode();
    }

    static {
        char[] chars = AppUtils2.CHAR_TABLE;
        pool = new ArrayDeque(0);
    }

    public static PooledKey obtain(Object obj) {
        ArrayDeque arrayDeque = pool;
        PooledKey key = null;
        synchronized (arrayDeque) {
            key = (PooledKey) arrayDeque.poll();
        }
        if (key == null) {
            key = new PooledKey();
        }
        key.fill = obj;
        return key;
    }
}
