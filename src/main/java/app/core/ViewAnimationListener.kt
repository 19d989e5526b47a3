package app.core

import android.animation.ValueAnimator
import android.view.View

/**
 * kind picks both the target type and the property animated; a target of another type throws
 * ClassCastException, and the animator must produce Float values. Kind 3 scales a view (the
 * details buttons of MediaFragment). The other kinds of the merged class animated library views
 * (ExoPlayer's time bar scrubber, a scrim, a marker line, a panel guideline) from the libraries' own
 * code, which brings its own listeners; they are not part of the app.
 */
class ViewAnimationListener(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            3 -> {
                val view = target as View
                val animator = animation as ValueAnimator
                val curFraction = animator.animatedValue as Float
                // Both axes get the same value, so the view scales uniformly.
                view.scaleX = curFraction
                view.scaleY = curFraction
            }

        }
    }
}
