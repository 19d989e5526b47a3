package app.core;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyEventHandler {
    public final KeyEventDispatcher dispatcher;

    public KeyEventForwarder(KeyEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // The dispatcher's result is returned unchanged, so it decides whether the event counts as
        // handled.
        return this.dispatcher.dispatchKeyEvent(event);
    }
}
