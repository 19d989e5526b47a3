/*
 * Drawable state holding a rectangle; newDrawable builds a RectShapeDrawable tied to this state
 * and marks it for redraw.
 */
package app.core;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RectDrawableState extends ShapeState {

    public final RectF bounds;

    public RectDrawableState(DimensionReader dimensionRatios, RectF rectF) {
        super(dimensionRatios);
        this.bounds = rectF;
    }

    @Override
    public final Drawable newDrawable() {
        RectShapeDrawable drawable = new RectShapeDrawable(this);
        drawable.state = this;
        drawable.invalidateSelf();
        return drawable;
    }

    public RectDrawableState(RectDrawableState other) {
        super(other);
        // A copy shares the same RectF object, so a change to it shows in both.
        this.bounds = other.bounds;
    }
}
