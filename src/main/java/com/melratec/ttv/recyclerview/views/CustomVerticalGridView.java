/*
 * A RecyclerView that, when inflation finishes, becomes a vertical top-to-bottom list with the
 * larger paging touch slop.
 */
package com.melratec.ttv.recyclerview.views;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class CustomVerticalGridView extends RecyclerView {
    public CustomVerticalGridView(
            Context context,
            AttributeSet attributeSet
    ) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onFinishInflate() {
        getContext();
        // 1 is LinearLayoutManager.VERTICAL and false means not reversed.
        setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        super.onFinishInflate();
        // Paging slop makes a drag travel further before the list starts scrolling.
        setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
    }
}
