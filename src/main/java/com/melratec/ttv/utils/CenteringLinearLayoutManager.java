/*
 * Makes a RecyclerView scroll any child that asks to be shown, as on a focus change, so that the
 * child's vertical centre lands on the centre of the padded area.
 */
package com.melratec.ttv.utils;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView LayoutManager that centers items during scroll and focus changes.
 */
public final class CenteringLinearLayoutManager extends LinearLayoutManager {
    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(rect, "rect");
        int paddingTop = getPaddingTop();
        // This is half of (getHeight() - getPaddingBottom() + paddingTop).
        int midOfRecyclerView = (getHeight() - getPaddingBottom() + paddingTop) / 2;
        int childStart = child.getTop();
        int childEnd = child.getBottom();
        // Example: height 1000 and no padding give mid 500; a child spanning 700 to 900 has centre
        // 800, so scrollDy is 300 and scrollBy moves the items 300 px up.
        int scrollDy = ((childEnd + childStart) / 2) - midOfRecyclerView;
        // An already centred child returns false with no scroll; rect is not used for the offset.
        if (scrollDy != 0) {
            if (immediate) {
                parent.scrollBy(0, scrollDy);
            } else {
                parent.smoothScrollBy(0, scrollDy);
            }
            return true;
        }
        return false;
    }

    public CenteringLinearLayoutManager(android.content.Context context) {
        super(context);
    }
}
