package app.core

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.exoplayer2.ExoPlayer

/**
 * Opens the player's track selection dialog (audio, subtitles and the subtitle style panel) over
 * the VOD player.
 */
object ExoPlayerHelper {
    @JvmStatic
    fun launchTrackSelector(
        activity: FragmentActivity,
        player: ExoPlayer?,
        fragmentManager: FragmentManager,
        watchFragment: WatchFragment
    ) {
        if (player == null || activity.isFinishing || fragmentManager.isStateSaved) {
            return
        }
        val dialog = TrackSelectionDialog()
        dialog.player = player
        dialog.trackProvider = player
        dialog.playerHolder = PlayerStateListener(watchFragment)
        dialog.subtitleStyle = watchFragment.subtitleStyle
        dialog.show(fragmentManager, "TrackSelectionDialog")
    }
}
