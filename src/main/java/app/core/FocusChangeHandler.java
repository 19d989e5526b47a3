package app.core;

import android.view.View;

/**
 * Focus feedback picked by kind. Kind 1: a kids grid card (AlbumAdapter2) becomes the adapter's
 * selected position while it has focus and grows slightly. Any other kind (the subtitle colour
 * swatches of TrackSelectionDialog) only grows the focused view.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final Object owner;
    public final int position;
    public final int kind;

    public FocusChangeHandler(AlbumAdapter2 adapter, int position, AlbumViewHolder holder, Object album, int kind) {
        this.owner = adapter;
        this.position = position;
        this.kind = kind;
    }

    public FocusChangeHandler(Object owner, int kind) {
        this.owner = owner;
        this.position = -1;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (kind == 1 && hasFocus) {
            ((AlbumAdapter2) owner).selectedIndex = position;
        }
        float scale = hasFocus ? 1.1f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
