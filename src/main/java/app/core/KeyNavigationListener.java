package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.melratec.ttv.models.SportsEvent;

/**
 * Remote keys on a list row. Kind 2, a sports event row: OK/Enter picks the event (as a click
 * does, for remotes whose OK key is not turned into a click); other keys move focus as usual.
 */
public final class KeyNavigationListener implements View.OnKeyListener {
    public final Object adapter;
    public final int kind;
    public final Object item;

    public KeyNavigationListener(Object adapter, int kind, Object item) {
        this.adapter = adapter;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            SportsEventAdapter sportsAdapter = (SportsEventAdapter) adapter;
            if (sportsAdapter.listener != null) {
                sportsAdapter.listener.invoke((SportsEvent) item);
            }
        }
        return true;
    }
}
