package app.core

import com.melratec.ttv.NavigationManager

/**
 * The screen-mode step that PlayerLayoutTask posts after laying the player out: the live screen shows
 * the mode of that navigation state's ordinal (0 BASE with the mini player, 3 FULLSCREEN). It shows it
 * without laying the player out again, so it does not post PlayerLayoutTask back.
 */
class ScreenModeUpdate(private val fragment: EpgFragment, private val screenMode: Int) : Runnable {
    override fun run() {
        fragment.showScreenMode(screenMode == NavigationManager.State.FULLSCREEN.ordinal)
    }
}
