/*
 * Restarts the vertical slide of the overlay layout's action bar top view, picking the target by
 * kind. Each run calls the layout's halt method first, then starts a new translationY animation,
 * stores its animator in the layout's mCurrentActionBarTopAnimator and attaches the layout's
 * shared top animator listener.
 */
package androidx.appcompat.widget;

import androidx.appcompat.widget.ActionBarOverlayLayout;

/**
 * Kind 0 animates translationY back to 0. Any other kind moves up by the full height, e.g. a
 * height of 56 pixels gives -56.
 */
public final class ActionBarAnimRunnable implements Runnable {
    public final ActionBarOverlayLayout layout;
    public final int kind;

    public ActionBarAnimRunnable(ActionBarOverlayLayout actionBarOverlayLayout, int kind) {
        this.kind = kind;
        this.layout = actionBarOverlayLayout;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ActionBarOverlayLayout overlayLayout = this.layout;
                // The halt call comes before the new animator is stored, so the field is only
                // overwritten after the layout's halt method has run.
                overlayLayout.haltActionBarHideOffsetAnimations();
                overlayLayout.mCurrentActionBarTopAnimator = overlayLayout.mActionBarTop.animate().translationY(0.0f).setListener(overlayLayout.mTopAnimatorListener);
                return;
            }

            default: {
                ActionBarOverlayLayout overlayLayout = this.layout;
                overlayLayout.haltActionBarHideOffsetAnimations();
                // Height is read when run executes, not at construction, so a zero height leaves
                // the view at 0.
                overlayLayout.mCurrentActionBarTopAnimator = overlayLayout.mActionBarTop.animate().translationY(-overlayLayout.mActionBarTop.getHeight()).setListener(overlayLayout.mTopAnimatorListener);
                return;
            }
        }
    }
}
