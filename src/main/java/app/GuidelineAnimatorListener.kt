package app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R

/**
 * End of the side panel's opening animation (MainActivity.toggleSidePanel): shows and enables
 * the season area that closing hides, and moves focus into the list.
 */
class GuidelineAnimatorListener(val activity: MainActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.findViewById<View>(R.id.container_details_season)?.visibility = View.VISIBLE
        activity.findViewById<View>(R.id.nav_host_details_left)?.visibility = View.VISIBLE
        activity.findViewById<View>(R.id.nav_host_details_left)?.isEnabled = true
        activity.findViewById<View>(R.id.recyclerView)?.requestFocus()
    }
}
