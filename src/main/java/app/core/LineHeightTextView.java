/*
 * A text view that, whenever a text appearance is applied, also applies that appearance's line
 * height from Material's text appearance attributes. The theme can turn this off through
 * textAppearanceLineHeightEnabled. resolveDimension tries attribute indices in order and returns
 * the first pixel size it finds.
 */
package app.core;

import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.melratec.ttv.R;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The theme flag counts as true when the theme does not set it.
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray attrs = context.getTheme().obtainStyledAttributes(resId, com.google.android.material.R.styleable.MaterialTextAppearance);
            // Indices 2 and 4 of the MaterialTextAppearance styleable are tried in that order. A
            // result of -1 means neither held a dimension, and the current line height is kept.
            int n = resolveDimension(this.getContext(), attrs, 2, 4);
            attrs.recycle();
            if (n >= 0) {
                this.setLineHeight(n);
            }

        }
    }

    // Returns the first attribute that resolves to a dimension, following theme attribute references.
    public static int resolveDimension(Context context, TypedArray typedArray, int... attrs) {
        // Starting at -1 makes the loop run until some index yields a size of 0 or more. With no
        // indices, or none that resolve, -1 is returned.
        int n = -1;
        int n2 = 0;

        while(n2 < attrs.length && n < 0) {
            int n3 = attrs[n2];
            TypedValue outValue = new TypedValue();
            if (typedArray.getValue(n3, outValue) && outValue.type == 2) {
                // The referenced attribute is looked up in the context's theme, and its size is
                // read from there.
                TypedArray resolved = context.getTheme().obtainStyledAttributes(new int[]{outValue.data});
                n = resolved.getDimensionPixelSize(0, -1);
                resolved.recycle();
            } else {
                n = typedArray.getDimensionPixelSize(n3, -1);
            }

            ++n2;
        }

        return n;
    }
}
