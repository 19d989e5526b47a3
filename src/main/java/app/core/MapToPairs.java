/*
 * Converts a LinkedHashMap into a list of Kotlin Pairs in the map's iteration order. An empty map
 * gives Kotlin's shared empty list, and a single entry gives a one-element list.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import java.util.Collections;

public abstract class MapToPairs {

    public static List toPairList(LinkedHashMap linkedHashMap) {
        if (linkedHashMap.size() == 0) {
            return EmptyList.INSTANCE;
        }
        Iterator it = linkedHashMap.entrySet().iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Map.Entry entry = (Map.Entry) it.next();
        if (!it.hasNext()) {
            return Collections.singletonList(new Pair(entry.getKey(), entry.getValue()));
        }
        // Sized to the map so adding all entries needs no regrowth; for example {a=1, b=2} yields
        // [(a, 1), (b, 2)].
        ArrayList arrayList = new ArrayList(linkedHashMap.size());
        arrayList.add(new Pair(entry.getKey(), entry.getValue()));
        do {
            Map.Entry entry2 = (Map.Entry) it.next();
            arrayList.add(new Pair(entry2.getKey(), entry2.getValue()));
        } while (it.hasNext());
        return arrayList;
    }
}
