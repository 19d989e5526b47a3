package app.core

import android.view.View
import android.view.animation.AnimationUtils
import com.melratec.ttv.R
import com.melratec.ttv.fragments.MediaFragment

/**
 * MediaFragment's delayed tasks, picked by code: 0 shows the loading skeleton, 1 hides it, 2 closes
 * the image splash, 3 lifts the blackout put up behind the splash.
 */
class ScheduledAction(private val fragment: MediaFragment, private val code: Int) : Runnable {
    override fun run() {
        when (code) {
            0 -> {
                val skeleton = fragment.view?.findViewById<View>(R.id.media_skeleton_loading) ?: return
                skeleton.visibility = View.VISIBLE
                skeleton.startAnimation(AnimationUtils.loadAnimation(skeleton.context, R.anim.skeleton_shimmer))
            }
            1 -> fragment.hideLoadingSkeleton()
            2 -> {
                fragment.splashDialog?.dismiss()
                fragment.splashDialog = null
                MediaFragment.splashActive = false
                fragment.view?.findViewById<View>(R.id.blackout)?.visibility = View.GONE
            }
            else -> fragment.view?.findViewById<View>(R.id.blackout)?.visibility = View.GONE
        }
    }
}
