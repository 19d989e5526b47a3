/*
 * Holds the views of one news row. They are looked up once when the holder is built, so binding
 * reads fields and does not search the view tree each time.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;

/**
 * Views of one news row of ListingAdapter (item_sports_news).
 */
public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public final ListingAdapter adapter;
    public final View newsContainer;
    public final AppCompatImageView coverImage;
    public final AppCompatTextView tagView;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * findViewById returns null for an id that is missing from itemView's layout, and the matching
     * field is then null.
     */
    public NewsViewHolder(ListingAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.newsContainer = itemView.findViewById(R.id.news_container);
        this.coverImage = itemView.findViewById(R.id.news_cover);
        this.tagView = itemView.findViewById(R.id.news_tag);
        this.titleView = itemView.findViewById(R.id.news_title);
        this.subtitleView = itemView.findViewById(R.id.news_subtitle);
    }
}
