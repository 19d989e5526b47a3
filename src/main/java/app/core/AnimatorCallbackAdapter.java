/*
 * Single Animator listener whose behaviour is chosen by kind, with target cast to a different type
 * in each branch. Kind 0 clears ActionBarOverlayLayout's af and s on both end and cancel. Kind 1
 * applies the tints of a TintableDrawable's callback owners on start and end. Kind 2 resets a
 * Stoppable and starts its animator again on each end. Kinds 3 and 4 clear k on the hide-on-scroll
 * behaviours. Any other kind notifies an AnimatedComponent and then detaches itself.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

import java.util.ArrayList;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    /**
     * kind must match the runtime type of target; a mismatch throws ClassCastException only when
     * the callback fires.
     */
    public AnimatorCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            case 0: {
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                actionBarOverlayLayout.af = null;
                actionBarOverlayLayout.s = false;
                return;
            }

            default: {
                // Other kinds do nothing on cancel, but the Animator contract calls onAnimationEnd
                // after a cancel, so their end handling still runs.
                super.onAnimationCancel(animator);
                return;
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                actionBarOverlayLayout.af = null;
                actionBarOverlayLayout.s = false;
                return;

            case 1:
                TintableDrawable drawable = (TintableDrawable) this.target;
                // The loop iterates over a copy, so changes to animationCallbacks during it do not
                // affect the iteration.
                ArrayList arrayList = new ArrayList(drawable.animationCallbacks);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    // On end, each owner's whole tintList is applied; owners without one are
                    // skipped, and with several owners the last applied list is the one that
                    // remains.
                    ColorStateList colorStateList = ((AnimationCallbackEntry) arrayList.get(i)).owner.tintList;
                    if (colorStateList != null) {
                        drawable.setTintList(colorStateList);
                    }
                }
                return;

            case 2:
                Stoppable stoppable = (Stoppable) this.target;
                // reset runs before start, so each run begins from the reset state; restarting
                // from the end callback keeps the animation looping.
                stoppable.reset();
                stoppable.animator.start();
                return;

            case 3:
                ((HideBottomViewOnScrollBehavior) this.target).k = null;
                return;

            case 4:
                ((HideViewOnScrollBehavior) this.target).k = null;
                return;

            default:
                ((AnimatedComponent) this.target).onAnimationFinished();
                // Removing the listener makes the default kind fire only once per animator.
                animator.removeListener(this);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 1:
                TintableDrawable drawable = (TintableDrawable) this.target;
                ArrayList arrayList = new ArrayList(drawable.animationCallbacks);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    TintedView tintedView = ((AnimationCallbackEntry) arrayList.get(i)).owner;
                    ColorStateList colorStateList = tintedView.tintList;
                    if (colorStateList != null) {
                        // On start, the drawable gets a single color picked for the owner's
                        // current drawableState, falling back to the list's default color.
                        drawable.setTint(colorStateList.getColorForState(tintedView.drawableState, colorStateList.getDefaultColor()));
                    }
                }
                return;

            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
