/*
 * Set view over a Guava LocalCache whose behaviour depends on mode: 0 treats elements as Map.Entry
 * pairs, and any other value treats them as keys. In either mode clear, size and isEmpty delegate
 * to the cache, and toArray copies through LocalCache.toArrayList.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class LocalCacheEntrySet extends AbstractSet {
    public final int mode;

    public final com.google.common.cache.LocalCache cache;
    public final com.google.common.cache.LocalCache cacheView;

    public LocalCacheEntrySet(com.google.common.cache.LocalCache localCache, int i) {
        super();
        this.mode = i;
        this.cache = localCache;
        this.cacheView = localCache;
    }

    @Override
    public final void clear() {
        this.cacheView.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.mode) {
            case 0:
                // An entry counts as present only if its key is non-null, the cache currently maps
                // that key to a non-null value, and the cache's valueEquivalence finds that value
                // equal to the entry's.
                if ((obj instanceof Map.Entry)) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    if (key != null) {
                        Object value = this.cache.get(key);
                        if (value != null && this.cache.valueEquivalence.equivalent(entry.getValue(), value)) {
                            return true;
                        }
                    }
                }
                return false;
            default:
                return this.cache.containsKey(obj);
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.cacheView.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                // Entry mode passes 0 to the iterator, and every other mode passes 1.
                return new LocalCacheIterator(this.cache, 0);
            default:
                return new LocalCacheIterator(this.cache, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (this.mode) {
            case 0:
                if ((obj instanceof Map.Entry)) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    // Uses the cache's conditional remove, so the entry is removed only while its
                    // key still maps to the given value. A null key or an argument that is not an
                    // entry returns false.
                    if (key == null || !this.cache.remove(key, entry.getValue())) {
                        return false;
                    }
                    return true;
                }
                return false;
            default:
                // In key mode a removal counts only if the cache returned a previous value.
                return this.cache.remove(obj) != null;
        }
    }

    @Override
    public final int size() {
        return this.cacheView.size();
    }

    @Override
    public final Object[] toArray() {
        return com.google.common.cache.LocalCache.toArrayList(this).toArray();
    }

    @Override
    public final Object[] toArray(Object[] array) {
        return com.google.common.cache.LocalCache.toArrayList(this).toArray(array);
    }
}
