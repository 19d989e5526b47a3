/*
 * An image view whose drawable is clipped to a slanted parallelogram: onSizeChanged rebuilds the
 * outline at the current size, and onDraw limits the normal image drawing to it.
 */
package com.melratec.ttv.views;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class ParallelogramImageView extends AppCompatImageView {
    public final float slant;
    public final Path path;

    public ParallelogramImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        path = new Path();
        slant = 30.0f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Path clipPath = path;
        // Before the first size change the path is empty and the image draws unclipped; save and
        // restore keep the clip from outliving this draw.
        if (!clipPath.isEmpty()) {
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = (float) w;
        float height = (float) h;
        Path clipPath = path;
        clipPath.reset();
        // The top edge runs from slant to full width and the bottom from 0 to width minus slant,
        // giving two parallel sloped sides.
        clipPath.moveTo(slant, 0.0f);
        clipPath.lineTo(width, 0.0f);
        clipPath.lineTo(width - slant, height);
        clipPath.lineTo(0.0f, height);
        clipPath.close();
    }
}
