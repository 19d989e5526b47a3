/*
 * Adds six public int fields to RecyclerView.LayoutParams for a layout manager to fill per child.
 * Each constructor only forwards to the matching superclass constructor, so the fields start at
 * zero.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtraLayoutParams extends RecyclerView.LayoutParams {
    public int columnIndex;
    public int columnSpan;
    public int endOffset;
    public int rowIndex;
    public int rowSpan;
    public int startOffset;

    public ExtraLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public ExtraLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExtraLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public ExtraLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    /**
     * Copies only the base params; even when source is an ExtraLayoutParams, its six extra fields
     * are not carried over.
     */
    public ExtraLayoutParams(RecyclerView.LayoutParams source) {
        super(source);
    }
}
