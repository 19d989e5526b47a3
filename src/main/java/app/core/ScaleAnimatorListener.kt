/*
 * Reacts only to repeats of valueAnimator: on each repeat it animates view to the animator's
 * current value on both scale axes and lifts it. Start, cancel and end do nothing.
 */
package app.core

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

class ScaleAnimatorListener(
    val view: View,
    val valueAnimator: ValueAnimator,
    val host: KidsFragment,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {
        val view = view
        // animatedValue must be a Float, or the cast throws. translationZ is densityDpi / 160 * 5,
        // which is 5 dp in pixels, so 320 dpi gives 10 px.
        view
            .animate()
            .scaleX(valueAnimator.animatedValue as Float)
            .scaleY((valueAnimator.animatedValue as Float))
            .translationZ(host.requireContext().resources.displayMetrics.densityDpi / 160f * 5f)
            .withEndAction(EndActionRunnable(view, 1)).start()
    }
}
