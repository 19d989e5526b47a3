package app

import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.Player
import app.core.ScheduledAction
import com.melratec.ttv.fragments.MediaFragment

/**
 * A MediaFragment task picked by kind. 14: the category drawer has slid out, so its view
 * (target) leaves its parent. 15: the video splash ends, so its player (target) is released and
 * the splash closes.
 */
class TaggedRunnable(private val target: Any?, private val kind: Int, private val fragment: MediaFragment) : Runnable {
    override fun run() {
        when (kind) {
            14 -> {
                val view = target as View
                (view.parent as? ViewGroup)?.removeView(view)
                if (fragment.drawerView === view) fragment.drawerView = null
            }
            else -> {
                (target as Player).release()
                ScheduledAction(fragment, 2).run()
            }
        }
    }
}
