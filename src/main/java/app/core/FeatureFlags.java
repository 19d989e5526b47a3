/*
 * Immutable pair of a flag set and a map from string keys to sets; DEFAULT holds an empty set and
 * an empty map.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FeatureFlags {
    public static final FeatureFlags DEFAULT;
    public final Set flags;
    public final LinkedHashMap values;

    static {
        DEFAULT = new FeatureFlags(EmptySet.INSTANCE, MapsKt.emptyMap());
    }

    public FeatureFlags(EmptySet flags, Map values) {
        Intrinsics.checkNotNullParameter(flags, "flags");
        this.flags = flags;
        // Entries are copied into a new LinkedHashMap in the argument's iteration order, so later
        // changes to the argument don't reach this object. A non-String key or a non-Set value
        // throws ClassCastException.
        LinkedHashMap linkedHashMap0 = new LinkedHashMap();
        for(Object object0: values.entrySet()) {
            Map.Entry entry = (Map.Entry) object0;
            linkedHashMap0.put(((String)entry.getKey()), ((Set)entry.getValue()));
        }
        this.values = linkedHashMap0;
    }
}
