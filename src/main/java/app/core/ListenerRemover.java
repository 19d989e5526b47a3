package app.core;

import java.util.HashMap;

public final class ListenerRemover implements LifecycleHook {
    public final Host host;
    public final RegisteredListener listener;
    public ListenerRemover(final Host host, final ListenerEntry listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    /**
     * Start and stop do nothing. Release removes the map entry keyed by this listener.
     */
    @Override
    public final void onRelease() {
        ((HashMap) this.host.listeners).remove(this.listener);
    }
}
