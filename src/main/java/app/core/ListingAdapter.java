package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;
import com.melratec.ttv.models.Season;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * One adapter class with two layouts, picked by mode and fixed at construction.
 */
public final class ListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0 lists seasons with their episodes, 1 lists news items
    public final int mode;
    public List items;
    public Object listener;

    /**
     * items is not set here; before counting or binding it must hold an ArrayList of Season,
     * because mode 0 casts it.
     */
    public ListingAdapter() {
        super();
        this.mode = 0;
    }

    /**
     * newsList must be non-null; the listener is kept but not used when binding.
     */
    public ListingAdapter(EmptyList newsList, SwitchLambda onListenJavaLambda) {
        super();
        this.mode = 1;
        Intrinsics.checkNotNullParameter(newsList, "newsList");
        this.items = newsList;
        this.listener = onListenJavaLambda;
    }

    @Override
    public int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).size();
            default:
                return this.items.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        switch (this.mode) {
            case 0:
                return new SeasonViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent_child_listing, parent, false));
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sports_news, parent, false);
                Intrinsics.checkNotNull(v);
                return new NewsViewHolder(this, v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        switch (this.mode) {
            case 0:
                SeasonViewHolder holder = (SeasonViewHolder) vh;
                ImageView img_video = holder.videoIcon;
                TextView txt_name = holder.nameView;
                Season season = (Season) ((ArrayList) this.items).get(pos);
                String name = season.getSeasonName();
                // a "[v]" prefix marks the season with the video icon
                if (name != null && name.startsWith("[v]")) {
                    txt_name.setText(name.substring(3));
                    img_video.setVisibility(View.VISIBLE);
                } else {
                    txt_name.setText(name);
                    img_video.setVisibility(View.GONE);
                }
                LinearLayout site_child = holder.episodeList;
                // Rows are first all shown, then those past the episode count are hidden. A
                // recycled holder may still have rows hidden from a season with fewer episodes.
                int group_max = site_child.getChildCount();
                for (int i = 0; i < ((group_max)); i++) {
                    ((ConstraintLayout) site_child.getChildAt(i)).setVisibility(View.VISIBLE);
                }
                int level_max = season.getEpisodes().size();
                if (level_max < group_max) {
                    for (int i = level_max; i < ((group_max)); i++) {
                        ((ConstraintLayout) site_child.getChildAt(i)).setVisibility(View.GONE);
                    }
                }
                // episodeList needs at least as many child rows as the season has episodes.
                for (int i = 0; i < ((level_max)); i++) {
                    ConstraintLayout group_item = (ConstraintLayout) site_child.getChildAt(i);
                    TextView txt_level_name = (TextView) group_item.findViewById(R.id.episode_name);
                    Guideline pro_schedule = (Guideline) group_item.findViewById(R.id.episode_watching);
                    if (!AppConfig.IS_TV_DEVICE) {
                        group_item.setBackgroundResource(R.drawable.selector_feature_item_selected);
                    }
                    txt_level_name.setText(season.getEpisodes().get(i).getEpisode());
                    // A watched flag of 1 fills the bar. Otherwise it is scaled by minutes: 30 of
                    // 45 gives 0.67, capped at 1. Null or zero minutes give a full bar.
                    if (season.getEpisodes().get(i).getEpisodeItem().getWatched() == 1) {
                        group_item.findViewById(R.id.watching_progress).setVisibility(View.VISIBLE);
                        pro_schedule.setGuidelinePercent(1.0f);
                    } else if (season.getEpisodes().get(i).getEpisodeItem().getWatching() > 0) {
                        group_item.findViewById(R.id.watching_progress).setVisibility(View.VISIBLE);
                        int watched = season.getEpisodes().get(i).getEpisodeItem().getWatching();
                        Integer duration = season.getEpisodes().get(i).getEpisodeItem().getMinutes();
                        float p = 1.0f;
                        if (duration != null && duration > 0) {
                            p = Math.min(1.0f, watched / (float) duration);
                        }
                        pro_schedule.setGuidelinePercent(p);
                    } else {
                        group_item.findViewById(R.id.watching_progress).setVisibility(View.GONE);
                    }
                    // On a TV device with more than 120 episodes, rows from index 50 on
                    // are hidden. So 200 episodes show only 50 rows.
                    if (AppConfig.IS_TV_DEVICE && level_max > 120 && i >= 50) {
                        group_item.setVisibility(View.GONE);
                    }
                    group_item.setOnFocusChangeListener(new EpisodeFocusListener(i, level_max, holder));
                    group_item.setOnClickListener(new EpisodeClickListener(season, i, holder, group_item, 0));
                }
                // Each bind leaves the episode list collapsed, whatever state the recycled view
                // had.
                site_child.setVisibility(View.GONE);
                return;
            default:
                NewsViewHolder holder2 = (NewsViewHolder) vh;
                NewsItem news = (NewsItem) this.items.get(pos);
                ListingAdapter adp = holder2.adapter;
                View rl_news = holder2.newsContainer;
                AppCompatImageView img_cover = holder2.coverImage;
                View v = holder2.itemView;
                AppCompatTextView tv_badge = holder2.tagView;
                Intrinsics.checkNotNullParameter(news, "news");
                holder2.titleView.setText(news.title);
                // tag must be non-null; an empty tag hides the badge.
                if (news.tag.length() > 0) {
                    tv_badge.setText(news.tag);
                    tv_badge.setVisibility(View.VISIBLE);
                    // Tags are matched upper-cased with Locale.ROOT so the colour does not depend
                    // on the device locale. Unmatched tags keep the charcoal background.
                    String upperCase = news.tag.toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                    int n = R.color.pallet_charcoal;
                    switch (upperCase) {
                        case "AO VIVO":
                        case "LIVE":
                            n = R.color.red;
                            break;
                        case "TRANSFER\u00caNCIAS":
                            n = R.color.blue;
                            break;
                        case "\u00daLTIMAS":
                            n = R.color.pallet_arylide_yellow;
                            break;
                    }
                    tv_badge.setBackgroundColor(v.getContext().getColor(n));
                } else {
                    tv_badge.setVisibility(View.GONE);
                }
                holder2.subtitleView.setText(news.subtitle);
                // The cover is always the launcher foreground drawable, not an image from the news
                // item.
                img_cover.setImageResource(R.drawable.ic_launcher_foreground);
                rl_news.setOnClickListener(new ActionClickListener(adp, 15, news));
                rl_news.setOnKeyListener(new ActionKeyListener(adp, 3, news));
                return;
        }
    }
}
