package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Registered on an owner's lifecycle before it is created (ActionDispatcher kind 17, the saved
 * state restarter). Kind 0: it only waits for ON_CREATE and then stops observing; any other event
 * first means it was registered too late.
 */
public final class ActionRunnable implements LifecycleEventObserver {
    public final LifecycleOwner owner;
    public final int kind;

    public ActionRunnable(LifecycleOwner owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_CREATE) {
            throw new AssertionError("Next event must be ON_CREATE");
        }
        source.getLifecycle().removeObserver(this);
    }
}
