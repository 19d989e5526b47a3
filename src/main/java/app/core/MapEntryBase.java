package app.core;

import com.google.common.base.Objects;

import java.util.Map;

/**
 * Read-only map entry: subclasses give the key and the value; equal to any entry with equal key
 * and value.
 */
public abstract class MapEntryBase implements Map.Entry {
    public MapEntryBase(int kind) {
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) obj;
        return Objects.equal(getKey(), other.getKey()) && Objects.equal(getValue(), other.getValue());
    }

    @Override
    public int hashCode() {
        Object key = getKey();
        Object value = getValue();
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
