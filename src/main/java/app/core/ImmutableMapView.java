/*
 * Presents a fixed set of keys as a Map. The wrapped ImmutableMap sends each key to an Integer
 * slot, and subclasses hold the values by slot through valueAt and setValueAt. Size, emptiness and
 * the key set come straight from the ImmutableMap, and the keys can never change: clear and remove
 * throw, and put may only replace the value of a key already present.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Iterator;
import java.util.Set;

public abstract class ImmutableMapView extends IteratorBasedMap {
    /**
     * Key to slot index; every value must be an Integer or the casts in get and put fail.
     */
    public final ImmutableMap map;

    public ImmutableMapView(ImmutableMap immutableMap) {
        this.map = immutableMap;
    }

    public abstract String keyName();

    public abstract Object setValueAt(int index, Object value);

    public abstract Object valueAt(int index);

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final Object get(Object obj) {
        Integer num = (Integer) this.map.get(obj);
        // A key with no slot yields null without valueAt being called.
        if (num == null) {
            return null;
        }
        return valueAt(num.intValue());
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Set keySet() {
        return this.map.keySet();
    }

    @Override
    public Object put(Object obj, Object value) {
        ImmutableMap immutableMap = this.map;
        Integer num = (Integer) immutableMap.get(obj);
        if (num != null) {
            return setValueAt(num.intValue(), value);
        }
        // An unknown key is rejected instead of added: for keyName "column", key x and keys [a, b]
        // the message reads "column x not in [a, b]".
        String keyName = keyName();
        String key = String.valueOf(obj);
        String keys = String.valueOf(immutableMap.keySet());
        // The extra 9 covers the single space plus " not in ".
        StringBuilder builder = new StringBuilder(keys.length() + key.length() + keyName.length() + 9);
        builder.append(keyName);
        builder.append(" ");
        builder.append(key);
        builder.append(" not in ");
        builder.append(keys);
        throw new IllegalArgumentException(builder.toString());
    }

    @Override
    public final Object remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final Iterator iterator() {
        return new IndexedEntryIterator(this.map.size(), 0, this);
    }
}
