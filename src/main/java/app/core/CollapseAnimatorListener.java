/*
 * Animator listener that toggles the owner panel's end icon. Mode 0 shows the icon when the
 * animation starts, and mode 1 hides it when the animation ends. Every other mode and callback
 * falls through to the adapter's default empty behaviour.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CollapseAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final SearchFragment2 owner;

    public CollapseAnimatorListener(SearchFragment2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animation) {
        // Hiding waits for the end, so the icon stays visible for the whole animation.
        switch(this.mode) {
            case 1: {
                this.owner.panel.setEndIconVisible(false);
                return;
            }
            default: {
                super.onAnimationEnd(animation);
            }
        }
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationStart(Animator animation) {
        switch(this.mode) {
            case 0: {
                this.owner.panel.setEndIconVisible(true);
                return;
            }
            default: {
                super.onAnimationStart(animation);
            }
        }
    }
}
