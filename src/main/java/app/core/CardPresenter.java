/*
 * Presents Album items as cards in a leanback row. onCreateViewHolder inflates list_item_content.
 * onBindViewHolder fills in the title and loads the image through ImageLoader, using the context
 * given at construction. onUnbindViewHolder empties the thumbnail so a recycled card starts blank.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.melratec.ttv.R;
import com.melratec.ttv.models.Album;

/**
 * The album card of a leanback row: poster and title. The "see more" tile has no poster and shows
 * its wallpaper instead.
 */
public final class CardPresenter extends Presenter {
    public final Context context;

    public CardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The view is not attached here (attachToRoot false), because the row adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Album album = (Album) item;
        View view = viewHolder.view;
        ((TextView) view.findViewById(R.id.item_title)).setText(album.getTitle());
        // A SHOW_MORE album takes its wallpaper as the image, and every other style takes its
        // image.
        String image = album.getStyled() == Album.ShowStyled.SHOW_MORE ? album.getWallpaper() : album.getImage();
        ImageLoader.load(context, image, (ImageView) view.findViewById(R.id.item_thumbnail));
    }

    /**
     * Clearing the drawable keeps a reused card from showing the previous album's poster while the
     * next one loads.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((ImageView) viewHolder.view.findViewById(R.id.item_thumbnail)).setImageDrawable(null);
    }
}
