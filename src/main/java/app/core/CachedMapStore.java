package app.core;

import java.util.HashMap;

/**
 * Lookups read only the local entries map, while remove clears both this map and the superclass.
 */
public final class CachedMapStore extends EntryMap {

    public final HashMap entries = new HashMap();

    @Override
    public final MapEntry get(Object obj) {
        HashMap hashMap = this.entries;
        return (MapEntry) hashMap.get(obj);
    }

    @Override
    public final Object remove(Object obj) {
        Object objRemove = super.remove(obj);
        this.entries.remove(obj);
        return objRemove;
    }
}
