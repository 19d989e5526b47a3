package app.core;

/**
 * What an album grid (AlbumAdapter2: the kids grid, the "see all" grid of SortableMediaFragment)
 * calls when a card is clicked, with the card's album.
 */
public interface AlbumCallback {
    void onAlbumSelected(Object album);
}
