/*
 * Smooth scroller that settles a RecyclerView onto the snap position chosen by a SnapHelper. The
 * mode given to the constructor picks the branch in each override: mode 0 caps scroll time and
 * treats the helper as a PagerSnapHelper, and any other mode uses the helper as given. When the
 * target view is laid out, onTargetFound asks the helper for the remaining distance and replaces
 * the scroll with a decelerating one over that distance.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PageSnapScroller extends LinearSmoothScroller {
    /**
     * Selects the branch in every switch below; 0 is the capped pager mode, and every other value
     * takes the default branch.
     */
    public final int mode;
    public final SnapHelper snapHelper;

    public PageSnapScroller(SnapHelper snapHelperBase, Context context, int i) {
        super(context);
        this.mode = i;
        this.snapHelper = snapHelperBase;
    }

    /**
     * Speed is 100 / densityDpi milliseconds per pixel in both branches, so at 400 dpi one pixel
     * takes 0.25 ms.
     */
    @Override // app.core.BaseSmoothScroller
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 0:
                return 100.0f / displayMetrics.densityDpi;
            default:
                return 100.0f / displayMetrics.densityDpi;
        }
    }

    /**
     * Mode 0 never returns more than 100 ms: 1000 px at 400 dpi would take 250 ms and is cut to
     * 100. Other modes keep the base value.
     */
    @Override // app.core.BaseSmoothScroller
    public final int calculateTimeForScrolling(int i) {
        switch (this.mode) {
            case 0:
                return Math.min(100, super.calculateTimeForScrolling(i));
            default:
                return super.calculateTimeForScrolling(i);
        }
    }

    /**
     * Distances come back as {dx, dy}, and the larger magnitude sets the deceleration time. A time
     * of 0, for example when no distance is left, leaves the action untouched. The default branch
     * does nothing while the helper has no RecyclerView attached.
     */
    @Override // app.core.BaseSmoothScroller
    public final void onTargetFound(View view, RecyclerView.State state, Action scrollAction) {
        switch (this.mode) {
            case 0: {
                PagerSnapHelper pageSnapHelper = (PagerSnapHelper) this.snapHelper;
                int[] distances = pageSnapHelper.calculateDistanceToFinalSnap(pageSnapHelper.mRecyclerView.getLayoutManager(), view);
                int i = distances[0];
                int i2 = distances[1];
                int time = calculateTimeForDeceleration(Math.max(Math.abs(i), Math.abs(i2)));
                if (time > 0) {
                    scrollAction.update(i, i2, time, this.mDecelerateInterpolator);
                }
                return;
            }
            default: {
                SnapHelper snapHelperBase = this.snapHelper;
                RecyclerView recyclerView = snapHelperBase.mRecyclerView;
                if (recyclerView != null) {
                    int[] distances = snapHelperBase.calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), view);
                    int i = distances[0];
                    int i2 = distances[1];
                    int time = calculateTimeForDeceleration(Math.max(Math.abs(i), Math.abs(i2)));
                    if (time > 0) {
                        scrollAction.update(i, i2, time, this.mDecelerateInterpolator);
                    }
                }
                return;
            }
        }
    }
}
