/*
 * Acts as a lifecycle listener that ignores start and stop. On destroy it removes the stored
 * Lifecycle key from the host's lifecycleToRequestManager map, so that lifecycle no longer maps to
 * a request manager.
 */
package com.bumptech.glide.manager;

import java.util.HashMap;

public final class ListenerRemover implements LifecycleListener {
    public final LifecycleRequestManagerRetriever host;
    public final Lifecycle listener;
    public ListenerRemover(final LifecycleRequestManagerRetriever host, final Lifecycle listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
        ((HashMap) this.host.lifecycleToRequestManager).remove(this.listener);
    }
}
