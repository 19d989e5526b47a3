package app.core

import com.melratec.ttv.NavigationManager

/**
 * The screen-mode step that PlayerLayoutTask posts after laying the player out: the live screen takes
 * the navigation state of that ordinal (0 BASE with the mini player, 3 FULLSCREEN).
 */
class ScreenModeUpdate(private val fragment: EpgFragment, private val screenMode: Int) : Runnable {
    override fun run() {
        fragment.onStateChanged(NavigationManager.State.values()[screenMode])
    }
}
