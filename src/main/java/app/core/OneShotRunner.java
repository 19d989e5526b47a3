package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the cards of a grid: each item gets half of space on every side, so
 * neighbours end up space apart.
 */
public final class OneShotRunner extends RecyclerView.ItemDecoration {
    public final int space;

    public OneShotRunner(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
