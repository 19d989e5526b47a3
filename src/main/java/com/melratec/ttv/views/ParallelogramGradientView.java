/*
 * A view that fills a slanted parallelogram with one anti-aliased solid colour: onSizeChanged
 * rebuilds the outline for the new size, and onDraw clips to it and paints it.
 */
package com.melratec.ttv.views;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public final class ParallelogramGradientView extends View {
    public final float slant;
    public final Path path = new Path();
    public final Paint paint;

    public ParallelogramGradientView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        paint = new Paint(1);
        slant = 30.0f;
        paint.setColor(Color.parseColor("#66000000"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Path clipPath = path;
        // The path is empty until the first size change, so nothing is drawn before layout.
        if (!clipPath.isEmpty()) {
            canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawPath(clipPath, paint);
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = (float) w;
        float height = (float) h;
        Path clipPath = path;
        clipPath.reset();
        // Example with w 200 and h 100: corners (30,0), (200,0), (170,100), (0,100), so the top
        // edge is shifted right by slant and both sides lean the same way.
        clipPath.moveTo(slant, 0.0f);
        clipPath.lineTo(width, 0.0f);
        clipPath.lineTo(width - slant, height);
        clipPath.lineTo(0.0f, height);
        clipPath.close();
    }
}
