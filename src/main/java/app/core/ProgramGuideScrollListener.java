/*
 * On each scroll callback, asks the MainFragment target to load its next page once the visible
 * rows reach within five items of the end of the list. Every mode value takes this same path.
 */
package app.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


// MainFragment's paging (mode 2, its only creator): loads more items near the end. The library-internal
// modes (a fast scroller, the guide rows scrolling along) had no creator and are left out.
public final class ProgramGuideScrollListener extends RecyclerView.OnScrollListener {
    public final Object target;
    public final int mode;


    public ProgramGuideScrollListener(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int currentMode = this.mode;
        Object obj = this.target;
        switch (currentMode) {
            default:
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // With any other layout manager, or with none, the callback does nothing.
                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                if (linearLayoutManager != null) {
                    MainFragment mainFragment = (MainFragment) obj;
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int total = linearLayoutManager.getItemCount();
                    int visible = linearLayoutManager.getChildCount();
                    // The fragment's isLoading and hasMore flags stop repeated scroll events from
                    // requesting a page while one is loading or after the last page.
                    if (!mainFragment.isLoading && mainFragment.hasMore) {
                        total -= 5;
                        // Example: with 40 items, first visible 30 and 6 children, 30 + 6 = 36
                        // reaches 40 - 5 = 35, so a page loads. At first visible 28, the sum of 34
                        // falls short. Scroll direction is ignored.
                        if (first + visible >= total) {
                            mainFragment.loadCurrentPage();
                            break;
                        }
                    }
                }
                break;
        }
    }
}
