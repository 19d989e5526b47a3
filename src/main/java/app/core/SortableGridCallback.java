package app.core;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.models.Album;

/**
 * What the "see more" grid (AlbumAdapter2 of SortableMediaFragment, filled by AlbumLoadCallback)
 * calls when a card is clicked: the album's details show in the activity. This is the album role
 * of ValueWrapper kind 6, a fused class that does not compile.
 */
public final class SortableGridCallback implements AlbumCallback {
    public final SortableMediaFragment fragment;

    public SortableGridCallback(SortableMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlbumSelected(Object album) {
        if (album instanceof Album) {
            ((MainActivity) fragment.lazyLoader.getValue()).showDetails((Album) album);
        }
    }
}
