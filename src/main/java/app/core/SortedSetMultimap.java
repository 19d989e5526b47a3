/*
 * Narrows SetMultimap so that get, removeAll and replaceValues return SortedSet value collections,
 * with valueComparator supplying their ordering.
 */
package app.core;

import com.google.common.collect.SetMultimap;

import java.util.Comparator;
import java.util.SortedSet;

/**
 * A multimap whose value collections are {@link SortedSet}s.
 */
public abstract interface SortedSetMultimap
        extends SetMultimap
{
    public abstract SortedSet get(Object key);

    public abstract SortedSet removeAll(Object key);

    public abstract SortedSet replaceValues(Object key, Iterable values);

    public abstract Comparator valueComparator();
}
