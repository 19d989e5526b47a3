/*
 * Dispatches a click to one of the watch screen's player actions, chosen by an action code fixed
 * at construction. Codes 0 to 2 answer the exit dialog and 3 restarts playback. Code 4 opens the
 * track selector unless a pre-VOD is still blocking it, 5 cycles the video resize mode, and 6
 * shows the episode list. Code 7 steps to the previous episode, and any other value steps to the
 * next one. All state lives on the WatchFragment; this listener only reads and updates fields such
 * as dialog, vodPlayer, playbackPositionMinutes and mainContentReady.
 */
package app.core

import android.view.View
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

class PlayerClickListener(
    val player: WatchFragment,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> { // Continue watching
                Logger.logInfo("User chose to continue watching")
                // Requires dialog to be set, since the !! throws otherwise; codes 1 and 2 dismiss
                // it the same way.
                player.dialog!!.dismiss()
            }
            1 -> { // Yes to finish watching
                Logger.logInfo("User confirmed exit from player")
                // This first dismissal sits outside the try, so a null dialog throws before the
                // guarded block. Inside it, isShowing is checked again, so the second dismiss runs
                // only if the dialog still shows.
                player.dialog!!.dismiss()
                try {
                    if (player.dialog != null && player.dialog!!.isShowing)
                        player.dialog!!.dismiss()
                    // The handler is disabled before its callback runs and before onBackPressed,
                    // so a back handler registered with the activity is not entered again by that
                    // back press. Any exception in this sequence is only logged.
                    player.backPressHandler?.apply {
                        isEnabled = false
                        callback?.invoke()
                    }
                    // onBackPressed is called only while the fragment is attached, because
                    // requireActivity throws otherwise.
                    if (player.activity != null)
                        player.requireActivity().onBackPressed()
                } catch (e: Exception) {
                    Logger.logError("Error performing exit: " + e.message)
                }
            }
            2 -> { // No - continue watching
                player.dialog!!.dismiss()
            }
            3 -> { // Restart video
                // Seeks to the start and resets the tracked minutes; nothing happens when there is
                // no player.
                if (player.vodPlayer != null && player.vodPlayer!!.player != null) {
                    player.vodPlayer!!.player!!.seekTo(0L)
                    player.playbackPositionMinutes = 0
                }
            }
            4 -> { // Manage tracks
                try {
                    when {
                        // Se pré-VOD está ativo e posição é 0, bloquear
                        player.mainContentReady -> {
                            Logger.logInfo("Callback onPreVODCompleted executado - VOD definitivo pronto")
                        }
                        // A pre-VOD URL counts as absent when it is null or the text "null". With
                        // a URL present, no bypass and position 0 minutes, the click is ignored.
                        // For example, a set URL at position 0 is blocked, while the same URL at
                        // position 1 falls through to the last branch.
                        AppConfig.playerState.preVodUrl.let { if (it == null || it == "null") "" else it }
                            .isNotEmpty() &&
                                !player.byPassPreVod &&
                                player.playbackPositionMinutes == 0L -> {
                            Logger.logInfo("Pré-VOD configurado e ainda ativo - bloqueando track selector")
                            Logger.logInfo("BLOQUEADO: Track selector não disponível durante pré-VOD")
                            return
                        }
                        else -> {
                            Logger.logInfo("Pré-VOD não configurado - liberando track selector")
                            // Marking main content ready here means later clicks skip the pre-VOD
                            // check entirely.
                            player.mainContentReady = true
                        }
                    }
                } catch (e: Exception) {
                    // A failure while checking is only logged, and the code still goes on to open
                    // the selector.
                    Logger.logError("Erro ao verificar pré-VOD ativo: " + e.message)
                }
                // Método que chama o track selector
                try {
                    // Verifica se o player está disponível e se o TrackSelector está acessível
                    if (player.vodPlayer == null || player.vodPlayer!!.player == null) {
                        // A missing player or track selector ends the click, and the reason is
                        // logged only when debug logging is on.
                        val errorMessage = "VODPlayer não disponível para seleção de tracks"
                        if (AppConfig.debugLogging) {
                            LogTask("[ERROR] $errorMessage", 0).execute()
                        }
                        return
                    }

                    // Verifica se o TrackSelector existe antes de tentar usá-lo
                    val trackSelector = player.vodPlayer!!.getTrackSelector()
                    if (trackSelector == null) {
                        val errorMessage = "TrackSelector não disponível no momento"
                        if (AppConfig.debugLogging) {
                            LogTask("[ERROR] $errorMessage", 0).execute()
                        }
                        return
                    }

                    // Usa post para executar na thread principal com delay seguro
                    player.playerView!!.postDelayed({
                        try {
                            // This runs 300 ms later on the player view's queue. If the fragment
                            // has detached or vodPlayer has been cleared by then, the lookups
                            // throw and the inner catch logs the error.
                            val fragmentManager = player.requireActivity().supportFragmentManager
                            ExoPlayerHelper.launchTrackSelector(
                                activity = player.requireActivity(),
                                player = player.vodPlayer!!.player,
                                fragmentManager = fragmentManager,
                                watchFragment = player
                            )
                        } catch (e: Exception) {
                            Logger.logError("Erro no track selector: " + e.message)
                            if (AppConfig.debugLogging) {
                                LogTask("[ERROR] Erro no track selector: $e", 0).execute()
                            }
                        }
                    }, 300L)

                } catch (e: Exception) {
                    Logger.logError("Erro geral ao processar track selector: " + e.message)
                }
            }
            5 -> { // toggle aspect ratio
                // Nothing happens when playerView is null.
                player.playerView?.let { it ->
                    val resizeMode = it.resizeMode
                    // Each click moves one step through the cycle fit, fixed width, fixed height,
                    // fill, zoom and back to fit; an unrecognised mode starts again at fit.
                    val (newResizeMode, newResizeModeString) = when (resizeMode) {
                        AspectRatioFrameLayout.RESIZE_MODE_FIT ->
                            Pair(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, player.getString(R.string.size_mode_fixed_width))
                        AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH ->
                            Pair(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT, player.getString(R.string.size_mode_fixed_height))
                        AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT ->
                            Pair(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.getString(R.string.size_mode_fill))
                        AspectRatioFrameLayout.RESIZE_MODE_FILL ->
                            Pair(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.getString(R.string.size_mode_zoom))
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM ->
                            Pair(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.getString(R.string.size_mode_fit))
                        else ->  // unknown
                            Pair(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.getString(R.string.size_mode_fit))
                    }
                    it.resizeMode = newResizeMode
                    Logger.logInfo("Aspect ratio changed to: $newResizeModeString ($newResizeMode)")

                    // The popup is shown only while attached, and the host must be a MainActivity
                    // or the cast throws.
                    if (player.activity != null)
                        (player.activity as MainActivity).sendNotification(player.getString(R.string.player_aspect_ratio), newResizeModeString)
                }
            }
            6 -> { // open list of episodes
                // Runs only when seasons has entries. The dialog gets a shallow copy of the list,
                // so later changes to the player's list do not reach it.
                if (!player.seasons.isNullOrEmpty()) {
                    val seasonsCopy = ArrayList(player.seasons!!)
                    val vodRef = player.album
                    val cb = PlayerStateListener(player)
                    val edi = EpisodeSelectionDialog()
                    edi.seasons = seasonsCopy
                    edi.selectedAlbum = vodRef
                    edi.callback = cb
                    // Showing the dialog is posted to the player view's queue instead of being
                    // done inline; playerView must be non-null here.
                    player.playerView!!.post(ShowDialogRunnable(player, edi, 0))
                }
            }
            7 -> { // previous episode
                // Only the index arithmetic happens here, so bounds at the first or last episode
                // are left to playEpisodeAt. The flag is true for the previous episode and false
                // for the next one.
                player.playEpisodeAt(player.currentIndex - 1, true)
            }
            else -> { // next episode
                player.playEpisodeAt(player.currentIndex + 1, false)
            }
        }
    }
}
