package app.core;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Values kept by key, each pushed to the flows registered for its key. Moved out of
 * FragmentNavigator, whose decompiled class held it next to the tab navigation; nothing builds
 * one at present.
 */
public final class KeyedValues {
    public Object holder;
    public Object values;
    public Object store;
    public Object host;
    public Object backStack;

    /**
     * The map is copied, so later changes to the caller's map do not reach holder.
     */
    public KeyedValues(Map map) {
        this.holder = new LinkedHashMap(map);
        this.values = new LinkedHashMap();
        this.store = new LinkedHashMap();
        this.host = new LinkedHashMap();
        this.backStack = new StateSnapshotProvider(this, 1);
    }

    /**
     * Stores the value, then pushes it to any flow registered for key in store and in host.
     */
    public void setValue(Object value, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ((LinkedHashMap)this.holder).put(key, value);
        MutableStateFlow flow = (MutableStateFlow)((LinkedHashMap)this.store).get(key);
        if (flow != null) {
            ((MutableStateFlow)flow).setValue(value);
        }
        MutableStateFlow hostFlow = (MutableStateFlow)((LinkedHashMap)this.host).get(key);
        if (hostFlow != null) {
            ((MutableStateFlow)hostFlow).setValue(value);
        }
    }
}
