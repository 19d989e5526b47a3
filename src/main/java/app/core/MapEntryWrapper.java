/*
 * Exposes a Map.Entry through MapEntryBase, reading the key and value from the wrapped entry on
 * every call.
 */
package app.core;

import java.util.Map;

public final class MapEntryWrapper extends MapEntryBase {
    public final Map.Entry entry;

    public MapEntryWrapper(Map.Entry entry) {
        super(0);
        this.entry = entry;
    }

    @Override
    public final Object getKey() {
        return this.entry.getKey();
    }

    @Override
    public final Object getValue() {
        return this.entry.getValue();
    }
}
