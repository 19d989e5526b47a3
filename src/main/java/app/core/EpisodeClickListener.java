package app.core;

import android.view.View;

import com.melratec.ttv.models.Season;

import kotlin.jvm.functions.Function1;

/**
 * Click on an episode row of a season (ListingAdapter mode 0, kind 0): the episode goes to the
 * adapter's listener when it has one.
 */
public final class EpisodeClickListener implements View.OnClickListener {
    public final Season season;
    public final int index;
    public final SeasonViewHolder holder;
    public final View row;
    public final int kind;

    public EpisodeClickListener(Season season, int index, SeasonViewHolder holder, View row, int kind) {
        this.season = season;
        this.index = index;
        this.holder = holder;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Object listener = holder.adapter.listener;
        if (listener instanceof Function1) {
            ((Function1) listener).invoke(season.getEpisodes().get(index));
        }
    }
}
