/*
 * A LinearLayout that exposes a HorizontalGridView through a public field and a getter, with a
 * constructor that forwards its three arguments to LinearLayout.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.leanback.widget.HorizontalGridView;

public final class LeanbackGridLayout extends LinearLayout {
    public HorizontalGridView gridView;

    public LeanbackGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalGridView getGridView() {
        return gridView;
    }
}
