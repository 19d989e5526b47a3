/*
 * Keeps a grid RecyclerView's column count matched to its container's width on every global
 * layout, fitting as many columns of a fixed width as that width allows.
 */
package app.core;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class GridColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SortableMediaFragment owner;

    public GridColumnLayoutListener(SortableMediaFragment sortableMediaFragment) {
        this.owner = sortableMediaFragment;
    }

    @Override
    public final void onGlobalLayout() {
        SortableMediaFragment sortableMediaFragment = this.owner;
        // A column width of 0 means it has not been computed yet; it is worked out once as
        // loadDelay in dp times the screen density, then reused.
        if (sortableMediaFragment.columnWidth == 0.0d) {
            int widthDp = sortableMediaFragment.loadDelay;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            sortableMediaFragment.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            sortableMediaFragment.columnWidth = widthDp * displayMetrics.density;
        }

        View view = sortableMediaFragment.contentLayout;
        Intrinsics.checkNotNull(view);
        int width = view.getWidth();
        // A zero width leaves the span count unchanged.
        if (width > 0) {
            // Example: a column width of 240 px and a width of 1000 give floor(4.17) = 4 columns;
            // any result below one column is raised to 1.
            int columns = (int) Math.floor(width / sortableMediaFragment.columnWidth);
            if (columns < 1) {
                columns = 1;
            }
            RecyclerView recyclerView = sortableMediaFragment.recyclerView;
            Intrinsics.checkNotNull(recyclerView);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            Intrinsics.checkNotNull(layoutManager);
            layoutManager.setSpanCount(columns);
        }
    }
}
