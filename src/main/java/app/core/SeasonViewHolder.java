package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;

/**
 * Views of one season row of ListingAdapter (item_parent_child_listing): the season name with its
 * video mark, and the episode rows under it, collapsed until the name is clicked.
 */
public final class SeasonViewHolder extends RecyclerView.ViewHolder {
    public final ListingAdapter adapter;
    public final ImageView videoIcon;
    public final TextView nameView;
    public final LinearLayout episodeList;

    public SeasonViewHolder(ListingAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.videoIcon = itemView.findViewById(R.id.season_video_icon);
        this.nameView = itemView.findViewById(R.id.season_name);
        this.episodeList = itemView.findViewById(R.id.episode_list);
        this.nameView.setOnClickListener(v -> episodeList.setVisibility(episodeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }
}
