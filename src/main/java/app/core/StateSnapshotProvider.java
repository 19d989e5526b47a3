package app.core;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The saved-state provider of a KeyedValues (kind 1, the one KeyedValues builds): first stores what
 * each provider registered per key saves, then hands all values over as the "keys" and "values"
 * lists of one bundle, in the order they were stored.
 */
public final class StateSnapshotProvider implements SavedStateRegistry.SavedStateProvider {
    public final KeyedValues owner;
    public final int kind;

    public StateSnapshotProvider(KeyedValues owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Bundle saveState() {
        // A copy: a provider may register another one while it saves.
        Map<String, SavedStateRegistry.SavedStateProvider> providers =
                new LinkedHashMap<>((Map<String, SavedStateRegistry.SavedStateProvider>) owner.values);
        for (Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry : providers.entrySet()) {
            owner.setValue(entry.getValue().saveState(), entry.getKey());
        }
        Map<String, Object> values = (Map<String, Object>) owner.holder;
        ArrayList<String> keys = new ArrayList<>(values.size());
        ArrayList<Object> saved = new ArrayList<>(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            keys.add(entry.getKey());
            saved.add(entry.getValue());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("keys", keys);
        bundle.putSerializable("values", saved);
        return bundle;
    }
}
