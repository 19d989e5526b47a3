package app.core;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.models.Album;

/**
 * What the kids grid (AlbumAdapter2 of KidsFragment, kind 17) calls when a card is clicked: the
 * album opens through MainActivity.openMedia, which shows its details in the kids screen.
 */
public final class SharedHandler implements AlbumCallback {
    public final KidsFragment fragment;
    public final int kind;

    public SharedHandler(KidsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onAlbumSelected(Object album) {
        if (album instanceof Album) {
            ((MainActivity) fragment.getMainFunctions()).openMedia((Album) album, false);
        }
    }
}
