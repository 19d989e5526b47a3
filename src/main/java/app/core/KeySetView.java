/*
 * Shows a map's keys as a set with no storage of its own: iteration yields each entry's key, and
 * size, lookup, removal and clear call the map, so each side sees the other's changes.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * The keys of a map as a live set: reads and removals go to the map.
 */
public class KeySetView extends AbstractSet {
    public final Map map;

    public KeySetView(Map map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        Iterator<Map.Entry> entries = map.entrySet().iterator();
        return new Iterator() {
            public boolean hasNext() { return entries.hasNext(); }
            public Object next() { return entries.next().getKey(); }
            public void remove() { entries.remove(); }
        };
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    @Override
    public boolean remove(Object o) {
        // Checking containsKey first lets the result tell whether a key was there, even one mapped
        // to null.
        if (!map.containsKey(o)) {
            return false;
        }
        map.remove(o);
        return true;
    }

    @Override
    public void clear() {
        map.clear();
    }
}
