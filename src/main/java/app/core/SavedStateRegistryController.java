/*
 * Holds state for a saved-state registry tied to a lifecycle. Only the LifecycleOwner constructor
 * sets the owner and dispatcher that attach needs, and it starts an empty component map and
 * saved-data map with enabled set. The other two constructors leave owner and onRecreate null.
 * attach may succeed once, while the owner is still INITIALIZED. It calls the dispatcher and then
 * registers a StartStopObserver.
 */
package app.core;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.LinkedHashMap;

public final class SavedStateRegistryController {
    public Object owner;
    public Cloneable pendingState;
    public boolean enabled;
    public boolean attached;
    public Object components;
    public Serializable savedData;
    public Object onRecreate;
    public boolean restored;

    public SavedStateRegistryController(LifecycleOwner host, ActionDispatcher actionDispatcher) {
        this.owner = host;
        this.onRecreate = actionDispatcher;
        this.components = new SafeIterableMap<String, Object>();
        this.savedData = new LinkedHashMap<String, Object>();
        this.enabled = true;
    }

    public void attach() {
        // Owner must be a LifecycleOwner. The other constructors leave it null.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this.owner;
        if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED) throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        // A repeat call fails here, after the lifecycle check has already passed.
        if (this.attached) throw new IllegalStateException("SavedStateRegistry was already attached.");
        ((ActionDispatcher) this.onRecreate).invoke();
        StartStopObserver observer = new StartStopObserver(this);
        lifecycleOwner.getLifecycle().addObserver(observer);
        // Set last, so if the dispatcher or addObserver throws, the controller stays unattached.
        this.attached = true;
    }

    public SavedStateRegistryController() {
        this.components = ImmutableMap.of();
        this.savedData = ImmutableList.of();
    }

    /**
     * The int argument is ignored, and every field keeps its default of null or false.
     */
    public SavedStateRegistryController(int i) {
    }
}
