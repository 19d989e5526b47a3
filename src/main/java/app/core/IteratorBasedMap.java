package app.core;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A map whose entries come from an entry iterator (iterator); its entry set is a view over it.
 */
public abstract class IteratorBasedMap extends AbstractMap {
    public abstract Iterator iterator();

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return IteratorBasedMap.this.iterator();
            }

            @Override
            public int size() {
                return IteratorBasedMap.this.size();
            }
        };
    }
}
