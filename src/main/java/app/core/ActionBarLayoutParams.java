/*
 * MarginLayoutParams subclass with no fields of its own; its three constructors forward to the
 * attribute, size and copy constructors of the superclass.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ActionBarLayoutParams extends ViewGroup.MarginLayoutParams {
    public ActionBarLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ActionBarLayoutParams(int width, int height) {
        super(width, height);
    }

    public ActionBarLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
