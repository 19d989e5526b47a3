/*
 * Pushes one snapshot of player figures, read from a LiveChannelState along with prebuilt strings,
 * into the stats overlay views. Nothing happens unless the overlay is showing. isShowing is
 * checked again before each view update, so an overlay hidden partway through receives no further
 * text. Besides the given strings, it shows a dropped-count label and the device's available
 * memory, and it logs problems remotely when connected.
 */
package app.core

import android.app.ActivityManager
import android.graphics.Color
import java.util.Locale

/**
 * Atualizador de estatísticas do player.
 */
class StatsUpdater(
    val statsOverlay: PlayerStatsManager,
    val stats: LiveChannelState,
    val line1Text: String,
    val line2Text: String,
    val retryText: String,
    val line4Text: String,
    val prepareTime: String
) : Runnable {

    override fun run() {
        // All fields are read into locals once, so every update in this run uses the same values.
        val speedBps = stats.bitrate
        val bufferedBytes = stats.buffering
        val w = stats.videoWidth
        val downloadedBytes = stats.errorCount
        val uploadedBytes = stats.retryCount
        val framesDropped = stats.restartCount
        val droppedText = Strings.withPrefix(framesDropped, "F")

        val isOverlayShowing = statsOverlay.isShowing
        if (isOverlayShowing) {
            // errorCount and bitrate go to updateDownload, retryCount and buffering go to
            // updateUpload, and videoWidth goes to updateBuffer.
            statsOverlay.updateDownload(downloadedBytes, speedBps)
            statsOverlay.updateUpload(uploadedBytes, bufferedBytes)
            statsOverlay.updateBuffer(w)

            if (statsOverlay.isShowing) {
                String.format(
                    Locale.getDefault(),
                    "Net: D%.1f/%.1fMB U%.1f/%.1fMB",
                    speedBps / 1024.0f / 1024.0f,
                    downloadedBytes / 1024.0f / 1024.0f,
                    bufferedBytes / 1024.0f / 1024.0f,
                    uploadedBytes / 1024.0f / 1024.0f
                )
            }

            if (statsOverlay.isShowing) statsOverlay.bitrateText?.text = line1Text
            if (statsOverlay.isShowing) statsOverlay.networkText?.text = line2Text
            if (statsOverlay.isShowing) statsOverlay.codecText?.text = retryText
            if (statsOverlay.isShowing) {
                statsOverlay.droppedFramesText?.text = droppedText
                // The label turns red only when restartCount is above zero; zero or negative
                // values leave it white.
                statsOverlay.droppedFramesText?.setTextColor(
                    if ((framesDropped > 0L)) Color.RED else Color.WHITE
                )
            }
            if (statsOverlay.isShowing) statsOverlay.resolutionText?.text = line4Text
            if (statsOverlay.isShowing) statsOverlay.timeText?.text = prepareTime

            if (statsOverlay.isShowing) {
                try {
                    val context = statsOverlay.statsContainer?.context
                    if (context != null) {
                        // Available memory is shown in whole megabytes; for example, an availMem
                        // of 805306368 bytes gives 768. If the query throws, the label shows 256
                        // instead.
                        val availableMemoryMB = try {
                            val manager =
                                context.getSystemService("activity") as ActivityManager
                            val memInfo = ActivityManager.MemoryInfo()
                            manager.getMemoryInfo(memInfo)
                            (memInfo.availMem / (1024 * 1024)).toInt()
                        } catch (e: Exception) {
                            256
                        }
                        statsOverlay.memoryText?.text = "$availableMemoryMB MB"
                    } else {
                        // Without a context the label shows --- MB, and the warning is sent only
                        // when connected.
                        statsOverlay.memoryText?.text = "--- MB"
                        val msg = "[WARNING] " + "PlayerStatsManager: [DEBUG] Contexto não disponível para atualizar RAM"
                        if (AppConfig.isConnected) {
                            val t = LogTask(msg, 0)
                            t.execute(*arrayOf<String>())
                        }
                    }
                } catch (e: Exception) {
                    // Any other failure sends two remote error logs, the message and then the
                    // stack trace, before the label shows ERR MB.
                    val s1 = "PlayerStatsManager: [DEBUG] Erro ao atualizar RAM disponível: "
                    val s2 = e.message
                    val msg = Strings.withTag(s1, s2, "text", "[ERROR] ")
                    if (AppConfig.isConnected) {
                        val t = LogTask(msg, 0)
                        t.execute(*arrayOf<String>())
                    }

                    val stack = e.stackTrace
                    val stackBuilder = StringBuilder()
                    var stackCount = 0
                    for (element in stack) {
                        // Stack frames are joined with newlines, with none before the first frame.
                        if (stackCount++ > 0) stackBuilder.append("\n")
                        stackBuilder.append(element)
                    }
                    val ss1 = "PlayerStatsManager: [DEBUG] Stack trace: "
                    val ss2 = stackBuilder.toString()
                    val msg2 = Strings.withTag(ss1, ss2, "text", "[ERROR] ")

                    if (AppConfig.isConnected) {
                        val t = LogTask(msg2, 0)
                        t.execute(*arrayOf<String>())
                    }
                    // The ERR label is set whether or not the device is connected; only the remote
                    // logging depends on the connection.
                    statsOverlay.memoryText?.text = "ERR MB"
                }
            }
        }
    }
}
