/*
 * Lets a KeyEventDispatcher.Component pass a key event straight to the held AppCompatDialog's
 * superDispatchKeyEvent and returns whether the dialog consumed it.
 */
package androidx.appcompat.app;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

public final class KeyEventForwarder implements KeyEventDispatcher.Component {
    public final AppCompatDialog dispatcher;

    public KeyEventForwarder(AppCompatDialog dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return this.dispatcher.superDispatchKeyEvent(event);
    }
}
