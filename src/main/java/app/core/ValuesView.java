/*
 * Exposes a map's values as a collection backed by the map itself, so size, membership checks,
 * clearing and iterator removal all act on the map directly.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

/**
 * The values of a map as a live collection: reads and removals go to the map.
 */
public class ValuesView extends AbstractCollection {
    public final Map map;

    public ValuesView(Map map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        // Each iterator walks the entry set and returns each entry's value; remove deletes that
        // whole entry from the map.
        Iterator<Map.Entry> entries = map.entrySet().iterator();
        return new Iterator() {
            public boolean hasNext() { return entries.hasNext(); }
            public Object next() { return entries.next().getValue(); }
            public void remove() { entries.remove(); }
        };
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object o) {
        return map.containsValue(o);
    }

    @Override
    public void clear() {
        map.clear();
    }
}
