/*
 * A RecyclerView that snaps to items: once inflated, it attaches a LinearSnapHelper, which settles
 * the child nearest its centre onto that centre after a scroll or fling. An AlbumAdapter3 is held
 * lazily and is produced on first access by an ActionDispatcher given this view and 4.
 */
package com.melratec.ttv.recyclerview.views;

import app.core.ActionDispatcher;
import app.core.AlbumAdapter3;
import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.LazyKt;

public final class CustomHorizontalGridView extends RecyclerView {
    public static final int DEFAULT_INDEX;

    public final Lazy contentAdapterLazy;
    public final LinearSnapHelper attachHelper;

    static {
        DEFAULT_INDEX = 0;
    }

    public CustomHorizontalGridView(
            Context context,
            AttributeSet attributeSet
    ) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        contentAdapterLazy = LazyKt.lazy(
                new ActionDispatcher(this, 4));
        attachHelper = new LinearSnapHelper();
    }

    private final AlbumAdapter3 getContentAdapter() {
        return (AlbumAdapter3) contentAdapterLazy.getValue();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate, so the view is fully built before the helper installs
        // its scroll and fling listeners.
        attachHelper.attachToRecyclerView(this);
    }
}
