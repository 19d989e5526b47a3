package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A kids grid card (AlbumAdapter2); the adapter fills the views in after inflating the card.
 */
public final class AlbumViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView titleView;
    public ImageView thumbnailView;
    public ConstraintLayout contentView;

    public AlbumViewHolder(View itemView) {
        super(itemView);
    }
}
