/*
 * Drains a Kotlin Sequence into a List through its iterator in a single pass. An empty sequence
 * gives the shared EmptyList, one element gives listOf, and two or more give a new ArrayList
 * holding them in order.
 */
package app.core;

import kotlin.sequences.Sequence;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

public abstract class CollectionUtils extends ApiClient {
    public static List toList(Sequence valueSource) {
        Iterator iterator = valueSource.iterator();
        if (!iterator.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return CollectionsKt.listOf(first);
        }
        ArrayList list = new ArrayList<>();
        list.add(first);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
