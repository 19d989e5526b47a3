package app.core;

import java.util.Set;

/**
 * A key maps to a set of values; lookups, removals and replacements all return sets.
 */
public interface MultiValueMap extends BaseMultiValueMap {
    Set entries();

    Set get(Object key);

    Set removeAll(Object key);

    Set replaceValues(Object key, Iterable values);
}
