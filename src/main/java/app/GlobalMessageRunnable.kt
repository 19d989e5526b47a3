package app

import android.view.View
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R

/**
 * kind 0 shows the global message banner, kind 1 hides it and stops its flashing icon.
 */
class GlobalMessageRunnable(val activity: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            activity.findViewById<View>(R.id.layout_global_message)?.visibility = View.VISIBLE
        } else {
            activity.findViewById<View>(R.id.global_icon)?.clearAnimation()
            activity.findViewById<View>(R.id.layout_global_message)?.visibility = View.GONE
        }
    }
}
