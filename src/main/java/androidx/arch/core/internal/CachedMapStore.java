/*
 * Mirrors each superclass entry in a HashMap so get finds keys by hash lookup; putIfAbsent copies
 * newly created entries in, and remove drops keys from both stores.
 */
package androidx.arch.core.internal;

import java.util.HashMap;

/**
 * Lookups read only the local entries map, while remove clears both this map and the superclass.
 */
public final class CachedMapStore extends SafeIterableMap {

    public final HashMap entries = new HashMap();

    @Override
    public final SafeIterableMap.Entry get(Object obj) {
        HashMap hashMap = this.entries;
        return (SafeIterableMap.Entry) hashMap.get(obj);
    }

    @Override
    public final Object putIfAbsent(Object obj, Object obj2) {
        Object objExisting = super.putIfAbsent(obj, obj2);
        // A null result means the superclass inserted a new entry, so that entry is fetched and
        // mirrored.
        if (objExisting == null) {
            this.entries.put(obj, super.get(obj));
        }
        return objExisting;
    }

    @Override
    public final Object remove(Object obj) {
        Object objRemove = super.remove(obj);
        // Without this, get would keep returning the removed entry.
        this.entries.remove(obj);
        return objRemove;
    }
}
