/*
 * An ArrayMap that remembers its hashCode. Each overridden mutator below resets the remembered
 * value before delegating, so the next hashCode call recomputes it.
 */
package app.core;

import androidx.collection.SimpleArrayMap;

import androidx.collection.ArrayMap;

@SuppressWarnings("serial")
public final class CachedHashMap extends ArrayMap {

    /**
     * Zero means not yet computed, so a map whose real hash is zero, such as an empty one, is
     * recomputed on every call.
     */
    private int cachedHash;

    public CachedHashMap(int capacity) {
        super(capacity);
    }

    private void clearCachedHash() {
        cachedHash = 0;
    }
    
    @Override
    public void clear() {
        clearCachedHash();
        super.clear();
    }
    
    @Override
    public void putAll(SimpleArrayMap map) {
        clearCachedHash();
        super.putAll(map);
    }
    
    @Override
    public Object removeAt(int index) {
        clearCachedHash();
        return super.removeAt(index);
    }
    
    @Override
    public int hashCode() {
        // Filled lazily and kept until the next clear, putAll, removeAt, setValueAt or put.
        if (cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }
    
    @Override
    public Object setValueAt(int index, Object object) {
        clearCachedHash();
        return super.setValueAt(index, object);
    }
    
    @Override
    public Object put(Object key, Object value) {
        clearCachedHash();
        return super.put(key, value);
    }
}
