/*
 * Iterates a WeakEntryMap by slot index and yields transform(key, value) for each slot whose weak
 * key is still reachable and whose value, after a ValueHolder2 is unwrapped, is non-null. The
 * constructor advances to the first live slot, so key and value are loaded before next runs. next
 * returns the transformed pair and then moves on. Removal is not supported.
 */
package app.core;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;

public final class EntryIterator implements Iterator, MappedMarker {
    public Object key;
    public final WeakEntryMap map;
    public final SuspendFunction transform;
    public Object value;
    /**
     * Starts at -1 so the first advance checks slot 0; an index of map.size or more means the
     * iteration is exhausted.
     */
    public int index = -1;

    public EntryIterator(WeakEntryMap weakEntryMap, SuspendFunction suspendFunction) {
        this.map = weakEntryMap;
        this.transform = suspendFunction;
        advance();
    }

    // Moves to the next slot whose key is still reachable and whose value is present.
    public final void advance() {
        // Slots with a cleared or missing key, or a null value, are skipped. With size 3 and slot
        // 1's key collected, slot 0 is followed directly by slot 2.
        while (true) {
            int i = this.index + 1;
            this.index = i;
            WeakEntryMap weakEntryMap = this.map;
            if (i >= weakEntryMap.size) {
                return;
            }
            Reference reference = (KeyReference) weakEntryMap.keyRefs.get(i);
            Object object = reference == null ? null : reference.get();
            if (object != null) {
                this.key = object;
                Object entryValue = weakEntryMap.values.get(this.index);
                if (entryValue instanceof ValueHolder2) {
                    entryValue = ((ValueHolder2) entryValue).value;
                }
                if (entryValue != null) {
                    this.value = entryValue;
                    return;
                }
            }
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // Reads map.size on each call, so the bound follows the map's current size.
        return this.index < this.map.size;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.index >= this.map.size) {
            throw new NoSuchElementException();
        }
        Object currentKey = this.key;
        if (currentKey == null) {
            Intrinsics.throwUninitializedPropertyAccessException("key");
            throw null;
        }
        Object currentValue = this.value;
        if (currentValue == null) {
            Intrinsics.throwUninitializedPropertyAccessException("value");
            throw null;
        }
        // The transform runs before advance, so the result belongs to the slot just visited.
        Object result = this.transform.invoke(currentKey, currentValue);
        advance();
        return result;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("not implemented");
    }
}
