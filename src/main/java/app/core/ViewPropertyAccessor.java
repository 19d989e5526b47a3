/*
 * An animatable float property that reads and writes one View transform chosen by the property
 * code: 0 alpha, 1 scaleX, 2 scaleY, 3 rotation, 4 rotationX, and any other value rotationY.
 * getValue and setValue share this mapping, so an animation always writes the same attribute it
 * reads.
 */
package app.core;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

import android.view.View;

public final class ViewPropertyAccessor extends FloatPropertyCompat<View> {
    public final int property;

    public ViewPropertyAccessor(final int property) {
        // The property name is "viewProperty" followed by the code; for example, code 3 yields
        // viewProperty3, which animates rotation.
        super("viewProperty" + property);
        this.property = property;
    }

    @Override
    public final float getValue(final View target) {
        switch (this.property) {
            default: {
                return ((View)target).getRotationY();
            }
            case 0: {
                return ((View)target).getAlpha();
            }
            case 1: {
                return ((View)target).getScaleX();
            }
            case 2: {
                return ((View)target).getScaleY();
            }
            case 3: {
                return ((View)target).getRotation();
            }
            case 4: {
                return ((View)target).getRotationX();
            }
        }
    }

    @Override
    public final void setValue(final View target, final float n) {
        switch (this.property) {
            default: {
                ((View)target).setRotationY(n);
                break;
            }
            case 0: {
                ((View)target).setAlpha(n);
                break;
            }
            case 1: {
                ((View)target).setScaleX(n);
                break;
            }
            case 2: {
                ((View)target).setScaleY(n);
                break;
            }
            case 3: {
                ((View)target).setRotation(n);
                break;
            }
            case 4: {
                ((View)target).setRotationX(n);
                break;
            }
        }
    }
}
