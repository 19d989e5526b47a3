/*
 * Receives results for an EpgFragment in one of two roles, chosen by mode. In mode 0, the String
 * payload names an infobar action: toggling a favourite, cycling the resize mode, starting or
 * stopping picture-in-picture, swapping the main and PiP players, or reporting the channel.
 * Starting PiP runs a BackgroundApiTask(14) whose target is a new instance in mode 1. That
 * instance gets a success flag and a SourceLink with credentials. If they are valid, it fills the
 * shared PipOverlayController state and binds the PiP service. Both roles read and write the
 * fragment's currentChannel, bufferedChannel and pendingChannel.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R
import com.melratec.ttv.exoplayer.pip.TvbusPipService

// Modo 0: ação escolhida na infobar; outros modos: resposta da verificação de PiP
class PlayerActionCallback2(val fragment: EpgFragment, val mode: Int) : ResultCallback2 {
    override fun onResult(result: Boolean?, secondaryProvider2: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 needs a String payload; any other value makes this cast throw.
                val action = secondaryProvider2 as String
                val host = fragment
                when (action) {
                    "ADD_FAV" -> {
                        host.setFavorite2(host.currentChannel.id, true)
                        Toast.makeText(host.requireContext(), "Canal adicionado aos favoritos.", Toast.LENGTH_SHORT).show()
                    }
                    "REM_FAV" -> {
                        Toast.makeText(host.requireContext(), "Canal removido dos favoritos.", Toast.LENGTH_SHORT).show()
                        host.setFavorite2(host.currentChannel.id, false)
                    }
                    "RESIZE" -> {
                        // Avança para o próximo modo de redimensionamento da lista
                        host.resizeModeIndex = (host.resizeModeIndex + 1) % host.resizeModes.size
                        val nextMode = host.resizeModes[host.resizeModeIndex]
                        // Only mode value 0 is labelled as fit; every other value is labelled as
                        // fill.
                        val modeLabel = if (nextMode == 0) {
                            host.getString(R.string.size_mode_fit)
                        } else {
                            host.getString(R.string.size_mode_fill)
                        }

                        // The renderer is tried first. If there is no integrator or it reports
                        // failure, the mode is set on playerView instead.
                        val rendererApplied = host.integrator?.applyAspectRatio2(nextMode) ?: false
                        if (!rendererApplied) {
                            host.playerView?.resizeMode = nextMode
                        }

                        Logger.logInfo("EpgFragment: cycleAspectRatio mode=$nextMode applied=$rendererApplied")
                        (host.hostActivity as MainActivity).sendNotification(host.getString(R.string.player_aspect_ratio), modeLabel)
                    }
                    "PIP" -> {
                        // This toggles PiP. If it is running, it is stopped. If not, a
                        // `BackgroundApiTask` check runs first, and its result comes back to this
                        // class in mode 1.
                        if (PipOverlayController.pipActive) {
                            // Both values are read before stopPip is called, so the steps below
                            // use the state as it was while PiP ran.
                            val wasReady = PipOverlayController.pipReady
                            val buffered = host.bufferedChannel
                            if (wasReady) {
                                // When PiP was ready, the buffered channel becomes the current one
                                // before the player is rebuilt.
                                if (buffered != null) {
                                    host.currentChannel = buffered
                                    host.currentChannelId = buffered.id
                                }
                                try {
                                    val container = host.playerContainer
                                    if (container != null) {
                                        // Replaces any earlier overlay with a black, clickable,
                                        // full-size view in front of the player. It also schedules
                                        // EpgTask in mode 12 eight seconds later, keeping that
                                        // task in deferredRunnable.
                                        host.cleanupOverlay()
                                        val overlay = View(host.requireContext()).apply {
                                            setBackgroundColor(Color.BLACK)
                                            isClickable = true
                                        }
                                        container.addView(
                                            overlay,
                                            RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.MATCH_PARENT
                                            )
                                        )
                                        overlay.bringToFront()
                                        host.overlayView = overlay
                                        val task = EpgTask(host, 12)
                                        host.deferredRunnable = task
                                        host.infobarHandler.postDelayed(task, 8000L)
                                    }
                                } catch (e: Exception) {
                                    Strings.logError("showPipCloseCover: ", e.message)
                                }
                                // The preview text uses the buffered channel's imageUrl, or an
                                // empty name when there is none.
                                val who = buffered?.imageUrl ?: ""
                                host.setPlaybackPreview("Carregando ${who}...", true)
                            }
                            PipOverlayController.stopPip()
                            // A player is pre-created only when PiP was ready and a buffered
                            // channel exists.
                            if (wasReady && buffered != null) {
                                host.preCreatePlayer(buffered.itemUrl)
                            }
                            // Both channel slots are cleared after every stop, whether or not PiP
                            // was ready.
                            host.bufferedChannel = null
                            host.pendingChannel = null
                            Toast.makeText(host.requireContext(), "PiP parado.", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(host.requireContext(), "Verificando PiP...", Toast.LENGTH_SHORT).show()
                            // Reuses this class in mode 1 as the task target, so the check result
                            // arrives in the else branch below.
                            val callback = PlayerActionCallback2(host, 1)
                            val task = BackgroundApiTask(14)
                            task.result = SourceLink()
                            task.target = callback
                            task.execute(*arrayOf<String>())
                        }
                    }
                    "SWAP_TVBUS_PIP" -> {
                        if (PipOverlayController.pipActive) {
                            val wasPipUrlLoading = PipOverlayController.pipReady
                            val playerWrapper = host.integrator?.channelPlayer?.mainPlayer
                            val surfaceView = host.surfaceView
                            // The swap is posted only when the PiP player and surface and the main
                            // player wrapper and surface view all exist. The main pair is stored
                            // in the controller before ActionRunnable2 in mode 3 runs on its
                            // handler.
                            if (PipOverlayController.pipActive) {
                                val pipPlayer = PipOverlayController.pipService
                                val pipSurface = PipOverlayController.pipSurface
                                if (pipPlayer == null || pipSurface == null) {
                                    PipOverlayController.log("WARNING", "Swap ignorado — PiP ainda não renderizou (aguarde o 1º frame)")
                                } else if (playerWrapper != null && surfaceView != null) {
                                    PipOverlayController.pipState = playerWrapper
                                    PipOverlayController.mainSurface = surfaceView
                                    PipOverlayController.mainHandler.post(ActionRunnable2(pipPlayer, playerWrapper, surfaceView, pipSurface, 3))
                                } else {
                                    PipOverlayController.log("ERROR", "Swap ignorado — player/surface principal indisponível")
                                }
                            } else {
                                PipOverlayController.log("WARNING", "Swap ignorado — PiP não está em execução")
                            }
                            // This channel bookkeeping runs whether or not the swap was posted. If
                            // PiP was ready, the pending channel becomes current. Otherwise, the
                            // current channel is saved as pending and the buffered channel takes
                            // its place.
                            if (wasPipUrlLoading) {
                                val pending = host.pendingChannel
                                if (pending != null) {
                                    host.currentChannel = pending
                                    host.currentChannelId = pending.id
                                }
                            } else {
                                host.pendingChannel = host.currentChannel
                                val buffered = host.bufferedChannel
                                if (buffered != null) {
                                    host.currentChannel = buffered
                                    host.currentChannelId = buffered.id
                                }
                            }
                            host.showInfobar()
                        } else {
                            Toast.makeText(host.requireContext(), "Inicie o PiP antes de inverter.", Toast.LENGTH_SHORT).show()
                        }
                    }
                    "REPORT" -> {
                        Toast.makeText(host.context, "Obrigado, analisaremos em breve.", Toast.LENGTH_LONG).show()
                        val source = host.currentChannel
                        // Sends the current channel through BackgroundApiTask(12), with
                        // BlockedCallback(2) receiving the result.
                        val task = BackgroundApiTask(12)
                        task.target = BlockedCallback(2)
                        task.result = source
                        task.execute(*arrayOf<String>())
                    }
                }
            }
            else -> {
                // Outside mode 0, nothing happens unless the fragment is still streaming when the
                // check returns.
                if (fragment.isStreaming()) {
                    val caster = secondaryProvider2 as? SourceLink
                    // Só inicia PiP se o resultado for SUCESSO com cred válida
                    if (result == true && caster != null &&
                        !caster.user.isNullOrEmpty() && !caster.password.isNullOrEmpty()
                    ) {
                        val context = fragment.requireContext()
                        val container = fragment.playerContainer
                        val itemUrl: String? = fragment.currentChannel.itemUrl
                        val user: String = caster.user
                        val password: String = caster.password
                        if (user.isEmpty() || password.isEmpty()) {
                            PipOverlayController.log("WARNING", "Credencial PiP ausente — PiP desativado")
                        } else {
                            // An already active PiP is stopped first, so the new start replaces
                            // it.
                            if (PipOverlayController.pipActive) {
                                PipOverlayController.log("WARNING", "PiP já em execução — reiniciando")
                                PipOverlayController.stopPip()
                            }
                            if (container == null) {
                                PipOverlayController.log("ERROR", "Container nulo — impossível renderizar o PiP")
                            } else if (!itemUrl.isNullOrEmpty() && itemUrl.startsWith("tvbus://")) {
                                // An itemUrl of the form "<url>|TS" gives label "<url>" and
                                // pipMode 2. A missing second part, or any other second part,
                                // gives pipMode 1.
                                val parts = itemUrl.split("|")
                                PipOverlayController.pipLabel = parts[0]
                                PipOverlayController.pipMode = if (parts.getOrNull(1) != "TS") 1 else 2
                                PipOverlayController.logPrefix = user
                                PipOverlayController.pipStatus = password
                                PipOverlayController.context = context.applicationContext
                                PipOverlayController.rootLayout = container
                                PipOverlayController.pipStartTime = System.currentTimeMillis()
                                // These flags mark a fresh session: active, not yet ready, with no
                                // swapped player, surface or session.
                                PipOverlayController.pipActive = true
                                PipOverlayController.pipReady = false
                                PipOverlayController.pipState = null
                                PipOverlayController.mainSurface = null
                                PipOverlayController.pipSession = null
                                PipOverlayController.log("DEV", "==== INÍCIO TVBus PiP (processo separado) ====")
                                PipOverlayController.log("DEV", "Canal PiP: " + PipOverlayController.pipLabel + " (cred " + PipOverlayController.logPrefix + ")")
                                // The loading frame is posted to the controller's handler before
                                // the service is bound.
                                PipOverlayController.mainHandler.post { PipOverlayController.showLoadingFrame(container) }
                                val intent = Intent(context, TvbusPipService::class.java)
                                val appContext = PipOverlayController.context!!
                                // BIND_AUTO_CREATE creates the service if it is not running. A
                                // false result means no connection, so PiP is stopped again.
                                val bound = appContext.bindService(intent, PipOverlayController.serviceConnection, Context.BIND_AUTO_CREATE)
                                PipOverlayController.log("DEV", "bindService(:tvbuspip) -> $bound")
                                if (!bound) {
                                    PipOverlayController.log("ERROR", "bindService falhou")
                                    PipOverlayController.stopPip()
                                }
                            } else {
                                PipOverlayController.log("ERROR", "Canal atual não é tvbus:// — PiP requer canal TVBus")
                            }
                        }
                        // These three assignments run whenever the credentials are non-empty, even
                        // if the container was missing or the URL had the wrong prefix.
                        AppConfig.secondaryProvider = caster
                        AppConfig.sourceLink = fragment.currentChannel.id
                        fragment.bufferedChannel = fragment.currentChannel
                    } else {
                        Toast.makeText(fragment.requireContext(), "PiP desativado no momento.", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
