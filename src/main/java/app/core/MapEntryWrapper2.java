/*
 * Iterates a map's values by mapping each entry to its value, and lets set overwrite the value of
 * the entry that owner currently points at.
 */
package app.core;

import com.google.common.base.Preconditions;

import java.util.Map;

public final class MapEntryWrapper2 extends MappingIterator {
    public final EntryIterator owner;

    public MapEntryWrapper2(EntryIterator entryOwner, EntryIterator mapOwner) {
        super(entryOwner);
        this.owner = mapOwner;
    }

    @Override
    public final Object transform(Object entry) {
        return ((Map.Entry)entry).getValue();
    }

    @Override
    public final void set(Object value) {
        // Guava's checkState throws IllegalStateException when owner has no current entry to write
        // into.
        Preconditions.checkState(this.owner.current != null);
        this.owner.current.value = value;
    }
}
