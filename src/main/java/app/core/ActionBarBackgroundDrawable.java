/*
 * Drawable that paints an ActionBarContainer's backgrounds by delegating to drawables held on the
 * container, keeping no state besides the container reference. Both draw and getOutline branch on
 * the container's p flag, and the outline follows the same drawable that draw paints first.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarBackgroundDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer actionBarContainer) {
        this.container = actionBarContainer;
    }

    @Override
    public final void draw(Canvas canvas) {
        ActionBarContainer actionBarContainer = this.container;
        // When p is set, only o is drawn, or nothing if o is null; f and g are skipped entirely.
        if (actionBarContainer.p) {
            Drawable splitBackground = actionBarContainer.o;
            if (splitBackground != null) {
                splitBackground.draw(canvas);
                return;
            }
            return;
        }
        Drawable background = actionBarContainer.f;
        if (background != null) {
            background.draw(canvas);
        }
        // g is drawn on top of f, and only while q is also set.
        Drawable stackedBackground = actionBarContainer.g;
        if (stackedBackground == null || !actionBarContainer.q) {
            return;
        }
        stackedBackground.draw(canvas);
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, so no opacity is promised for the combined backgrounds.
        return 0;
    }

    @Override
    public final void getOutline(Outline outline) {
        ActionBarContainer actionBarContainer = this.container;
        // The outline comes from o when p is set and from f otherwise; g never contributes.
        if (actionBarContainer.p) {
            if (actionBarContainer.o != null) {
                actionBarContainer.o.getOutline(outline);
                return;
            }
            return;
        }
        Drawable background = actionBarContainer.f;
        if (background != null) {
            background.getOutline(outline);
        }
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
