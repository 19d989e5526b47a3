/*
 * Moves a ConstraintLayout Guideline as a ValueAnimator runs: each frame's animated Float becomes
 * the guideline's guidePercent. The animator must produce Float values, and the guideline must sit
 * in a ConstraintLayout, or the casts throw ClassCastException.
 */
package app.core

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.melratec.ttv.MainActivity

class GuidelineAnimationListener(val guideline: Guideline, val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (this.mode) {
            0 -> {
                val params = this.guideline.layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = animator.animatedValue as Float
                // Assigning the params back is what makes the view lay out again; a value of 0.25
                // places the guideline at a quarter of the parent.
                this.guideline.layoutParams = params
            }
            1 -> {
                val params = this.guideline.layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = animator.animatedValue as Float
                this.guideline.layoutParams = params
            }
            else -> {
                MainActivity.instance
                val params = this.guideline.layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = animator.animatedValue as Float
                this.guideline.layoutParams = params
            }
        }
    }
}
