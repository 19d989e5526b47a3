package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * Remote keys on a list row. Kind 3, a news row of ListingAdapter: OK/Enter hands the news item
 * to the adapter's listener (as a click does); other keys move focus as usual.
 */
public final class ActionKeyListener implements View.OnKeyListener {
    public final ListingAdapter adapter;
    public final int kind;
    public final NewsItem item;

    public ActionKeyListener(ListingAdapter adapter, int kind, NewsItem item) {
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
            ((SwitchLambda) adapter.listener).invoke(item);
        }
        return true;
    }
}
