package app.core;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;
import com.egeniq.androidtvprogramguide.models.EpgMode;

// mode 0 updates a fast scroller, mode 1 scrolls the guide rows along, other modes load more items near the end.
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
            case 0:
                FastScrollHelper scroller = (FastScrollHelper) obj;
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                int minRange = scroller.minScrollRange;
                int computeVerticalScrollRange = scroller.recyclerView.computeVerticalScrollRange();
                int height = scroller.recyclerViewHeight;
                // A scrollbar is needed only when content exceeds the view and the view is at
                // least minScrollRange.
                scroller.needVerticalScrollbar = computeVerticalScrollRange - height > 0 && height >= minRange;
                int computeHorizontalScrollRange = scroller.recyclerView.computeHorizontalScrollRange();
                int width = scroller.recyclerViewWidth;
                scroller.needHorizontalScrollbar = computeHorizontalScrollRange - width > 0 && width >= minRange;
                if (!scroller.needVerticalScrollbar && !scroller.needHorizontalScrollbar) {
                    // setState(0) is called only when the state is not already 0.
                    if (scroller.state != 0) {
                        scroller.setState(0);
                        break;
                    }
                } else {
                    if (scroller.needVerticalScrollbar) {
                        float f = height;
                        // Example: height 1000, range 4000, offset 0 gives center 125 and thumb
                        // 250. Offset 3000 gives center 875, so the thumb spans 750 to 1000.
                        scroller.verticalThumbCenterY = (int) (((f / 2.0f) + computeVerticalScrollOffset) * f / computeVerticalScrollRange);
                        scroller.verticalThumbHeight = Math.min(height, (height * height) / computeVerticalScrollRange);
                    }
                    if (scroller.needHorizontalScrollbar) {
                        float f2 = width;
                        scroller.horizontalThumbCenterX = (int) (((f2 / 2.0f) + computeHorizontalScrollOffset) * f2 / computeHorizontalScrollRange);
                        scroller.horizontalThumbWidth = Math.min(width, (width * width) / computeHorizontalScrollRange);
                    }
                    int state = scroller.state;
                    // Only states 0 and 1 move to 1; any other state is left as it is.
                    if (state == 0 || state == 1) {
                        scroller.setState(1);
                        break;
                    }
                }
                break;
            case 1:
                GuideScreen guide = (GuideScreen) obj;
                int sharedState = GuideScreen.sharedState;
                // Only horizontal movement is passed on. Each row scrolls by the same dx so all
                // rows stay aligned.
                if (dx != 0) {
                    try {
                        GuideScreen.prepareScroll(guide);
                        ViewGroup rows = guide.getRowContainer();
                        int childCount = rows.getChildCount();
                        for (int row = 0; row < childCount; row++) {
                            rows.getChildAt(row).findViewById(R.id.row).scrollBy(dx, 0);
                        }
                        break;
                    } catch (Exception e) {
                        guide.setSelectedItem(null);
                        EpgMode epgMode = TimeConfig.epgMode;
                        e.getMessage();
                        break;
                    }
                }
                break;
            default:
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // With any other layout manager, scrolling never loads more.
                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                if (linearLayoutManager != null) {
                    MainFragment mainFragment = (MainFragment) obj;
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int total = linearLayoutManager.getItemCount();
                    int visible = linearLayoutManager.getChildCount();
                    // Skipped while a load is running or when nothing more is available.
                    if (!mainFragment.isLoading && mainFragment.hasMore) {
                        total -= 5;
                        // Example: first 12, visible 8, total 25 gives 20 ≥ 20, so more items
                        // load.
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
