package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;
import com.melratec.ttv.models.Season;

/**
 * Views of one season row of ListingAdapter (item_parent_child_listing): the season name with its
 * video mark, and the episode rows under it (item_episode_row), collapsed until the name is clicked.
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
        // One row for each episode of the longest season listed, as the adapter binds them.
        int rows = 0;
        for (Object season : adapter.items) {
            rows = Math.max(rows, ((Season) season).getEpisodes().size());
        }
        for (int i = 0; i < rows; i++) {
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_episode_row, episodeList, true);
        }
        this.nameView.setOnClickListener(v -> episodeList.setVisibility(episodeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }
}
