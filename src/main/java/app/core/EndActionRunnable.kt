package app.core

import android.view.View

/**
 * End step of a view animation. Kind 1 (ScaleAnimatorListener, the kids play button's pulse): the
 * view goes back to its normal size and elevation, so each repeat grows and settles once.
 */
class EndActionRunnable(val view: View, val kind: Int) : Runnable {
    override fun run() {
        view.animate().scaleX(1f).scaleY(1f).translationZ(0f).start()
    }
}
