/*
 * A text view that colours each character along a four-stop gradient, so the first character takes
 * the first stop, the last character takes the last stop, and those between blend linearly.
 */
package com.melratec.ttv.views;

import android.animation.ArgbEvaluator;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class KidsGradientTextView extends AppCompatTextView {
    public static final int[] GRADIENT_COLORS = { -60269, -38476, -29696, -10496 };

    public KidsGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        // Null or empty text is passed through unchanged, with no spans.
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }

        // Colors each character by its position along the gradient stops
        SpannableString spannableString = new SpannableString(text);
        int length = text.length();
        for (int i = 0; i < length; i = i + 1) {
            int divisor = length - 1;
            if (divisor < 1) {
                divisor = 1;
            }
            // The factor 3 is the number of gaps between the four stops. With length 5, i=2 gives
            // 1.5, blending stops 1 and 2 at fraction 0.5; i=4 gives 3.0, clamped to start 2 with
            // fraction 1.0, the last stop. A one-character text uses divisor 1 and takes stop 0.
            float segmentPosition = ((float) i) / divisor * 3;
            int startIndex = androidx.core.math.MathUtils.clamp(
                            (int) segmentPosition,
                            0,
                            GRADIENT_COLORS.length - 2);
            float fraction = segmentPosition - startIndex;
            int color = (Integer) new ArgbEvaluator().evaluate(
                    fraction,
                    GRADIENT_COLORS[startIndex],
                    GRADIENT_COLORS[startIndex + 1]
            );
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span edge does not take
            // that span's colour.
            spannableString.setSpan(
                    new ForegroundColorSpan(color),
                    i,
                    i + 1,
                    33
            );
        }
        super.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
