/*
 * Map base whose entry, key and value views are each built once on first request and then reused.
 * Subclasses must supply createEntrySet, while the key and value views default to KeySetView and
 * ValuesView over this map.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Set;

public abstract class MappingViewCache extends AbstractMap {
    /**
     * These fields are transient, so serialization drops the cached views and they are rebuilt
     * lazily on first use afterwards.
     */
    public transient Set entrySetCache;
    public transient Set keySetCache;
    public transient Collection valuesCache;

    public abstract Set createEntrySet();

    public Set createKeySet() {
        return new KeySetView(this);
    }

    public Collection createValues() {
        return new ValuesView(this);
    }

    @Override
    public final Set entrySet() {
        Set entrySet = this.entrySetCache;
        Set created;
        if (entrySet == null) {
            created = this.createEntrySet();
            this.entrySetCache = created;
            entrySet = (Set)created;
        }

        return entrySet;
    }

    @Override
    public Set keySet() {
        // Unlike entrySet and values, this method is not final, so a subclass may override it and
        // skip the cache.
        Set keySet = this.keySetCache;
        Set created;
        if (this.keySetCache == null) {
            created = this.createKeySet();
            this.keySetCache = created;
            keySet = (Set)created;
        }

        return keySet;
    }

    @Override
    public final Collection values() {
        Collection values = this.valuesCache;
        Collection created;
        if (values == null) {
            created = this.createValues();
            this.valuesCache = created;
            values = created;
        }

        return values;
    }
}
