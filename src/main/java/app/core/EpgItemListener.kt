/*
 * Routes item events from the EPG lists to an EpgFragment. The constructor that is called fixes
 * the mode: (key, fragment) gives mode 0 and (fragment, key) gives mode 1, so swapping the
 * argument order changes the behaviour. In mode 0, selections and clicks either switch channel or
 * put the current channel fullscreen. EPG loads are debounced through the fragment's single
 * pendingEpgLoad slot on its main handler. In mode 1 only clicks and long clicks act.
 */
package app.core

import android.view.View
import android.widget.Toast

/**
 * Item listener for the EPG screen. Mode 0 handles clicks and selections of guide
 * items; mode 1 handles the lite-mode program click and the long click that opens [key].
 */
class EpgItemListener private constructor(
    private val mode: Int,
    private val key: String,
    private val fragment: EpgFragment,
) : ItemEventListener {

    constructor(key: String, fragment: EpgFragment) : this(0, key, fragment)

    constructor(fragment: EpgFragment, key: String) : this(1, key, fragment)

    override fun onItemSelected(item: Any?) {
        when (mode) {
            0 -> {
                val epg = fragment
                val mainHandler = fragment.mainHandler
                // A selection schedules an EPG load only on a TV device and with no auto-select
                // pending.
                if (AppConfig.IS_TV_DEVICE && !epg.autoSelectPending) {
                    // Items that are not an IssueOption are ignored.
                    val entry = item as? IssueOption ?: return
                    val channelId = entry.key.toString()
                    // Reselecting the channel already playing while fullscreen schedules nothing.
                    val samechannel = epg.channelId == channelId
                    val onepg = key == "24 HORAS"

                    // Example: under any key other than "24 HORAS", selecting a new channel posts
                    // a load. Selecting the current channel posts one only when not fullscreen.
                    // Under "24 HORAS" no load is ever posted.
                    if (!onepg && (!samechannel || !epg.fullscreen)) {
                        // Removing the earlier task before posting keeps at most one load pending.
                        // Repeated selections within infobarDelay ms load only the last one.
                        epg.pendingEpgLoad?.let { mainHandler.removeCallbacks(it) }
                        epg.pendingEpgLoad = DispatchTask(epg, 4, channelId, entry)
                        mainHandler.postDelayed(epg.pendingEpgLoad!!, epg.infobarDelay.toLong())
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onItemClick(view: View?, item: Any?) {
        when (mode) {
            0 -> {
                val epg = fragment
                val mainHandler = fragment.mainHandler
                // Unlike onItemSelected, an item that is not an IssueOption throws
                // ClassCastException here.
                val entry = item as IssueOption
                // The "24 HORAS" list matches channels by entry.title and picks the stream from
                // entry.value. Other lists use entry.key.
                if (key == "24 HORAS") {
                    // Clicking the channel already playing only switches to fullscreen and does
                    // not reselect the stream.
                    if (epg.channelId == entry.title.toString()) {
                        if (!epg.fullscreen) epg.setFullscreen(true)
                    } else {
                        epg.channelId = entry.title.toString()
                        // If no 24-hour channel matches the title, epg.channel keeps its previous
                        // value while channelId and the stream still change.
                        val channel24h = epg.channels24h?.find {
                            it.id == entry.title.toString()
                        }
                        channel24h?.let {
                            epg.channel = channel24h
                        }
                        epg.selectStream(entry.value.toString())
                        epg.listener?.setSelected(entry.key.toString())
                    }
                } else {
                    if (epg.channelId == entry.key.toString()) {
                        if (!epg.fullscreen) {
                            epg.setFullscreen(true)
                            Logger.logInfo(
                                "EpgFragment: LITE_MODE - Duplo clique detectado, ativando fullscreen para canal: ${entry.title}"
                            )
                        }
                    } else {
                        epg.openChannelLite(entry.key.toString())
                        epg.listener?.setSelected(entry.key.toString())
                        // On a phone, the EPG is loaded on click instead of on selection, with
                        // the same cancel-then-post delay.
                        if (!AppConfig.IS_TV_DEVICE) {
                            val str = entry.key.toString()
                            val name = entry.title.toString()
                            epg.pendingEpgLoad?.let { mainHandler.removeCallbacks(it) }
                            epg.pendingEpgLoad = DispatchTask(epg, 5, str, name)
                            mainHandler.postDelayed(epg.pendingEpgLoad!!, epg.infobarDelay.toLong())
                            Logger.logInfo("EpgFragment: MOBILE - Carregando EPG no onClick para canal: $name")
                        }
                    }
                }
                // Focus is requested on every mode 0 click path, including the ones that only
                // switch to fullscreen.
                view?.requestFocus()
            }
            else -> {
                // A mode 1 click only shows a short toast with the program title and opens no
                // channel.
                val programName = (item as IssueOption).title.toString()
                Logger.logInfo("EpgFragment: LITE_MODE - Programa selecionado: $programName")
                Toast
                    .makeText(
                        fragment.requireContext(), "Programa: $programName", Toast.LENGTH_SHORT
                    )
                    .show()
            }
        }
    }

    override fun onItemLongClick() {
        when (mode) {
            0 -> Unit
            else -> {
                Logger.logInfo("EpgFragment: LITE_MODE - Abrindo canal via long click no EPG: $key")
                // The long click opens the channel given as key at construction, whichever item
                // was pressed.
                fragment.openChannelLite(key)
            }
        }
    }

    override fun onChannelChanged(channel: TvgChannel) {}
}
