/*
 * A Guava Multimap whose collection-returning methods are narrowed to return Set.
 */
package app.core;

import com.google.common.collect.Multimap;

import java.util.Set;

public interface MultiValueMap extends Multimap {
    Set entries();

    Set get(Object key);

    Set removeAll(Object key);

    Set replaceValues(Object key, Iterable values);
}
