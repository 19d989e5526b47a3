package app.core;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The list helpers some decompiled callers name under this holder; each is the Kotlin standard
 * library function of the same meaning.
 */
public final class ListJoiner {

    private ListJoiner() {
    }

    /** The element at index, or null when index is outside the list. */
    public static Object getOrNull(List list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** A new list with the items in the comparator's order; the source is left as it is. */
    public static List sortedWith(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** Sorts the list itself in the comparator's order and returns it. */
    public static List sortWith(List items, Comparator comparator) {
        CollectionsKt.sortWith(items, comparator);
        return items;
    }

    /** The first count items (all of them when there are fewer). */
    public static List takeFirst(Iterable items, int count) {
        return CollectionsKt.take(items, count);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
