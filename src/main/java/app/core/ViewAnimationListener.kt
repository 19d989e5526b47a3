package app.core

import android.animation.ValueAnimator
import android.view.View
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * kind picks both the target type and the property animated; a target of another type throws
 * ClassCastException, and the animator must produce Float values.
 */
class ViewAnimationListener(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val bar = target as DefaultTimeBar
                bar.an = animation.animatedValue as Float
                bar.invalidate(bar.c)
            }

            1 -> {
                val adapter = target as ScrimFadeDelegate
                val animator = animation as ValueAnimator
                val alphaValue = animator.animatedValue as Float
                adapter.anchorScrim.setAlpha(alphaValue)
            }

            2 -> {
                val holder = target as MarkerLineHolder
                val animator = animation as ValueAnimator
                val alphaValue = animator.animatedValue as Float
                // Maps the 0..1 fraction to 0..255, truncating; 0.5 gives 127.
                val alpha = (alphaValue * 255).toInt()
                holder.markerLine.alpha = alpha
                holder.isValid = alphaValue
            }

            3 -> {
                val view = target as View
                val animator = animation as ValueAnimator
                val curFraction = animator.animatedValue as Float
                // Both axes get the same value, so the view scales uniformly.
                view.scaleX = curFraction
                view.scaleY = curFraction
            }

            else -> {
                val dialog = target as PanelDialog
                if (dialog.getPanelView() != null) {
                    val layoutParams = dialog.getPanelView()!!.layoutParams as ConstraintParams
                    layoutParams.guidePercent = animation.animatedValue as Float
                    // The params are assigned back so the view applies the new guide percent.
                    dialog.getPanelView()?.layoutParams = layoutParams
                }
            }
        }
    }
}
