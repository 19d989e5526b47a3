package app.core;

import android.view.View;

/**
 * Listener of a list of the live-TV screen (EpgItemListener): selection, click and long click of
 * an item, and a change of the channel shown.
 */
public interface ItemEventListener {
    void onItemSelected(Object item);

    void onItemClick(View view, Object item);

    void onItemLongClick();

    void onChannelChanged(TvgChannel channel);
}
