package app.core

import com.melratec.ttv.Utils
import kotlin.jvm.internal.Ref

/**
 * The kind decides the types. With 0, owner is a Ref.ObjectRef and data is a List<TvgChannel>. With
 * any other value, owner is an EpgFragment and data holds EpgChannel items. A mismatch throws
 * ClassCastException.
 */
class EpgLiteCallback(val owner: Any, val kind: Int, val startEpgTime: Long) : ResultCallback2 {
    /**
     * Generic element types are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Boolean, data: Any?) {
        when (kind) {
            // Normal channel list loaded in lite mode
            0 -> {
                val channelsRef = owner as Ref.ObjectRef<MutableList<TvgChannel>>
                if (result) {
                    val list = data as List<TvgChannel>
                    channelsRef.element = list as MutableList<TvgChannel>
                    Logger.logInfo("EpgFragment: LITE_MODE - ${list.size} canais normais carregados")
                    Utils.logElapsedTime(startEpgTime, System.nanoTime(), "grabChannelsLite(CHANNELS)")
                } else {
                    val errorMsg = "[ERROR] EpgFragment: LITE_MODE - Falha ao carregar canais normais"
                    // The failure is sent remotely only while connected.
                    if (AppConfig.isConnected) {
                        LogTask(errorMsg, 0).execute()
                    }
                }
            }
            // EPG received in lite mode, applied to the first variation of each channel
            else -> {
                val fragment = owner as EpgFragment
                val temp = data as MutableList<EpgChannel>
                if (result) {
                    Logger.logInfo("EpgFragment: LITE_MODE - ${temp.size} canais com EPG recebidos")
                    val applyStart = System.nanoTime()
                    // When channelVariations is null, nothing is applied, but the timings are
                    // still logged.
                    fragment.channelVariations?.entries?.forEach { entry ->
                        val channels =
                            temp.filter { it.channelId.uppercase() == entry.key.uppercase() }
                        // Ids are matched ignoring case. Only the first matching EPG channel is
                        // used, and its programs go only to the first variation; the entry is
                        // skipped when either list is empty.
                        if (channels.isEmpty() || entry.value.isEmpty()) return@forEach
                        val tvgChannel = entry.value[0]
                        tvgChannel.items = channels[0].programs
                    }
                    Utils.logElapsedTime(applyStart, System.nanoTime(), "grabEpgLite(APPLY)")
                    Logger.logInfo("EpgFragment: LITE_MODE - EPG aplicado aos canais")
                    // The shown channel's programmes are listed again with the new guide.
                    fragment.loadChannelEpg(fragment.currentChannelId, fragment.currentChannel.getItemNameGroup())
                    Utils.logElapsedTime(startEpgTime, System.nanoTime(), "grabEpgLite(TOTAL)")
                } else {
                    val errorMsg = "[WARNING] EpgFragment: LITE_MODE - Falha ao carregar EPG"
                    if (AppConfig.isConnected) {
                        LogTask(errorMsg, 0).execute()
                    }
                    Utils.logElapsedTime(startEpgTime, System.nanoTime(), "grabEpgLite(FAILED)")
                }
            }
        }
    }
}
