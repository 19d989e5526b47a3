/*
 * Animator listener that keeps a view's visibility and one float property in step with an
 * animation. The view is made visible when the listener is built. At the end, the property is set
 * back to startValue and the view takes endVisibility. While paused, the view jumps to endValue
 * and endVisibility, and resume restores the value seen at pause.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Property;
import android.view.View;

import com.melratec.ttv.R;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final Property property;
    public final View target;
    public final float startValue;
    public final float endValue;
    public final int endVisibility;
    public float pausedValue;
    public boolean cancelled;

    public VisibilityAnimatorListener(View target, Property property, float startValue, float endValue, int endVisibility) {
        this.cancelled = false;
        this.property = property;
        this.target = target;
        this.startValue = startValue;
        this.endValue = endValue;
        this.endVisibility = endVisibility;
        // The target is visible from the moment the listener is built.
        target.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        View view = this.target;
        // Before the reset, the current translation is stored as a two-element float array tag
        // under lb_slide_transition_value, so it can still be read after the cancel.
        view.setTag(R.id.lb_slide_transition_value, new float[]{view.getTranslationX(), view.getTranslationY()});
        Float value = startValue;
        property.set(view, value);
        // The platform calls onAnimationEnd after a cancel, and this flag makes that call skip a
        // second reset while still applying endVisibility. The flag is never cleared, so later
        // ends on this listener also skip the reset.
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            Float value = startValue;
            property.set(this.target, value);
        }

        this.target.setVisibility(this.endVisibility);
    }

    @Override
    public final void onAnimationPause(Animator animator) {
        // The property must hold Float values; otherwise this cast throws ClassCastException.
        this.pausedValue = (Float) property.get(this.target);
        property.set(this.target, this.endValue);
        this.target.setVisibility(this.endVisibility);
    }

    @Override
    public final void onAnimationResume(Animator animator) {
        Float value = pausedValue;
        property.set(this.target, value);
        this.target.setVisibility(View.VISIBLE);
    }
}
