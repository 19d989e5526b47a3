package app.core;

import android.view.View;

/**
 * Focus listener of the "see more" page's sort button (kind 0): the label and icon colours follow
 * the button's focus.
 */
public final class FocusDispatcher implements View.OnFocusChangeListener {
    public final SortableMediaFragment fragment;
    public final int kind;

    public FocusDispatcher(SortableMediaFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        fragment.updateSortLabel();
    }
}
