package com.melratec.ttv.recyclerview.views;

import app.core.sx0;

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
        sx0.q(context, "context");
    }

    @Override
    public final void onFinishInflate() {
        getContext();
        // The layout manager is set before super.onFinishInflate(), so inflation-time handling
        // already sees it.
        setLayoutManager(new LinearLayoutManager(1));
        super.onFinishInflate();
        br(1);
    }
}
