/*
 * Binds a list of Album objects to RecyclerView rows inflated from the media_kids_content layout.
 * onCreateViewHolder inflates a row once and caches its title, thumbnail and content views in an
 * AlbumViewHolder. onBindViewHolder then fills those cached views for the album at a position.
 * Thumbnails load through ImageLoader with the stored context, and a click on a row's content view
 * hands that album to the AlbumCallback. The list is untyped, so each element is cast to Album
 * when it is bound.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;
import com.melratec.ttv.models.Album;

import java.util.List;

public final class AlbumAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnFocusChangeListener {
    public Context context;
    /**
     * May be null, in which case getItemCount reports 0 and no row is ever bound.
     */
    public List albums;
    public AlbumCallback imageLoader;
    public int selectedIndex;

    /**
     * Leaves every field unset; with a null list the adapter simply shows no rows.
     */
    public AlbumAdapter2() {
    }

    public AlbumAdapter2(Context context, List albums, AlbumCallback imageLoader) {
        this.context = context;
        this.albums = albums;
        this.imageLoader = imageLoader;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Read into a local so the null check and size() act on the same list reference.
        List list = this.albums;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        // Each element must be an Album or the cast throws ClassCastException during binding.
        Album album = (Album) this.albums.get(i);
        TextView textView = albumViewHolder.titleView;
        textView.setText(album.getTitle());
        ImageLoader.load(this.context, album.getImage(), albumViewHolder.thumbnailView);
        // Puts the title into the selected state, which a TextView needs for marquee scrolling
        // when its layout asks for it.
        textView.setSelected(true);
        // Listeners are set on every bind because holders are recycled, so each bind replaces the
        // listener left by the item the holder showed before.
        albumViewHolder.contentView.setOnFocusChangeListener(new FocusChangeHandler(this, i, albumViewHolder, album, 1));
        // The lambda captures this bind's album, so a recycled row reports the album it currently
        // shows.
        albumViewHolder.contentView.setOnClickListener(v -> imageLoader.onAlbumSelected(album));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_kids_content, viewGroup, false);
        AlbumViewHolder albumViewHolder = new AlbumViewHolder(inflate);
        albumViewHolder.rootView = inflate;
        albumViewHolder.titleView = (TextView) inflate.findViewById(R.id.kids_item_title);
        albumViewHolder.thumbnailView = (ImageView) inflate.findViewById(R.id.kids_item_thumbnail);
        albumViewHolder.contentView = (ConstraintLayout) inflate.findViewById(R.id.kids_item_content);
        return albumViewHolder;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // Only logs; row focus is handled by the FocusChangeHandler set in onBindViewHolder.
        Logger.logInfo("onFocusChange ");
    }
}
