package app.core;

import android.view.View;

/**
 * Focus on an episode row of a season (ListingAdapter mode 0): while one of its count rows has
 * focus the season's episode list stays open; leaving the last row does not close it.
 */
public final class EpisodeFocusListener implements View.OnFocusChangeListener {
    public final int index;
    public final int count;
    public final SeasonViewHolder holder;

    public EpisodeFocusListener(int index, int count, SeasonViewHolder holder) {
        this.index = index;
        this.count = count;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && index < count) {
            holder.episodeList.setVisibility(View.VISIBLE);
        }
    }
}
