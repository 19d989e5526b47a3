package com.melratec.ttv.utils;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that caps its measured height at a configurable pixel value.
 */
public final class MaxHeightScrollView extends ScrollView {
    public int maxHeightPx;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final int getMaxHeightPx() {
        return maxHeightPx;
    }

    public final void setMaxHeightPx(int value) {
        // The new cap takes effect on the next measure pass.
        this.maxHeightPx = value;
        requestLayout();
    }



    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cap the height at maxHeightPx when one is set
        int height = heightMeasureSpec;
        // Zero or a negative value leaves the parent's spec untouched.
        if (maxHeightPx > 0) {
            int cap = maxHeightPx;
            // The cap replaces the parent's spec rather than combining with it, so the parent's
            // own mode and size are dropped.
            height = MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, height);
    }
}
