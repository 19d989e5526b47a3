/*
 * Finishes the lite channel load once the 24-hour channel request returns, then groups the
 * channels and starts the EPG fetch. channelsHolder carries the list gathered so far. On success
 * the 24-hour channels are tagged and appended to it; on failure a warning is sent when connected.
 * The combined list is then cut to one entry per exact id, filtered for adult groups into
 * AppConfig.channelList, and indexed into per-id variation lists on the owner. Finally
 * buildGroupList runs and a BackgroundApiTask with code 8 starts with an EpgLiteCallback.
 */
package app.core

import android.os.Handler
import android.os.Looper
import com.melratec.ttv.Utils
import java.util.Locale
import kotlin.jvm.internal.Ref

class ChannelGroupLoader(
    val channelsHolder: Ref.ObjectRef<Any?>,
    val owner: EpgFragment,
    val startTime: Long,
    val totalStartTime: Long
) : ResultCallback2 {

    override fun onResult(success: Boolean, value: Any?) {
        val channelsHolder = this.channelsHolder
        val owner = this.owner
        val startTime = this.startTime
        val totalStartTime = this.totalStartTime
        // A failed request hands over no list.
        val channels24h = value as List<TvgChannel>? ?: emptyList()
        if (success) {
            // Each 24-hour channel gets the fixed thumbnail label. The owner's list is a new
            // ArrayList holding the same channel objects, so setting author below changes the
            // appended channels too.
            for (s in channels24h) s.thumbnail = "24 HORAS"
            (channelsHolder.element as MutableList<TvgChannel>).addAll(channels24h)
            val list24h = ArrayList(channels24h)
            owner.channels24h = list24h
            for (s in list24h) s.author = s.getCoverUrl()
            Logger.logInfo("EpgFragment: LITE_MODE - ${channels24h.size} canais 24h carregados")
            Utils.logElapsedTime(startTime, System.nanoTime(), "grabChannelsLite(24H)")
        } else {
            val msg = "[WARNING] " + "EpgFragment: LITE_MODE - Falha ao carregar canais 24h"
            if (AppConfig.isConnected) {
                val t = LogTask(msg, 0)
                t.execute(*arrayOf<String>())
            }
        }
        val allChannels = channelsHolder.element as List<TvgChannel>
        Logger.logInfo("EpgFragment: LITE_MODE - Agrupando ${allChannels.size} canais")
        val agrupStart = System.nanoTime()
        val variations = LinkedHashMap<String, MutableList<TvgChannel>>()
        owner.channelVariations = variations
        val seenIds = HashSet<String>()
        val uniqueList = ArrayList<TvgChannel>()
        // HashSet.add returns false for a repeated id, so uniqueList keeps the first channel for
        // each exact id, in input order.
        for (ch in allChannels) if (seenIds.add(ch.getId())) uniqueList.add(ch)
        owner.filteredChannels = uniqueList
        // Grupos adultos ficam de fora, a menos que a opção esteja ativa
        val adultFiltered = ArrayList<TvgChannel>()
        for (ch in uniqueList) {
            val th = ch.getItemGroup().uppercase(Locale.ROOT)
            val isAdult = th.contains("ADULTO", false)
            // An adult group, meaning one with "ADULTO" in its uppercased name, is kept only when
            // AppConfig.ADULT_CHANNEL is true.
            if (AppConfig.ADULT_CHANNEL || !isAdult) adultFiltered.add(ch)
        }
        AppConfig.channelList = adultFiltered
        // Every channel whose id matches after ROOT uppercasing is collected for each unique
        // channel. Ids that differ only in case therefore stay separate in uniqueList, yet each
        // gets the same variations. The nested scan costs unique count times total count.
        for (filtered in owner.filteredChannels ?: emptyList<TvgChannel>()) {
            val vars = ArrayList<TvgChannel>()
            for (ch in allChannels) if (ch.getId().uppercase(Locale.ROOT) == filtered.getId().uppercase(Locale.ROOT)) vars.add(ch)
            // vars always holds at least the channel itself, since uniqueList was built from
            // allChannels.
            if (vars.isNotEmpty()) owner.channelVariations?.put(filtered.getId(), vars)
        }
        Logger.logInfo("EpgFragment: LITE_MODE - ${owner.filteredChannels?.size} canais distintos agrupados")
        Utils.logElapsedTime(agrupStart, System.nanoTime(), "groupChannelsLite()")
        val pendingId = owner.pendingChannelId
        if (pendingId != null) {
            Logger.logInfo("groupChannelsLite: Processando canal pendente - $pendingId")
            // Opening the pending channel is posted to the main looper, so it runs later on the
            // main thread rather than inside this callback.
            Handler(Looper.getMainLooper()).post { owner.openChannelLite(pendingId) }
        }
        owner.buildGroupList()
        val epgStart = System.nanoTime()
        Logger.logInfo("EpgFragment: LITE_MODE - Iniciando busca de EPG")
        val fb = EpgLiteCallback(owner, 1, epgStart)
        val gd = BackgroundApiTask(8)
        gd.target = fb
        gd.execute(*arrayOf<String>())
        // The total time is measured from totalStartTime, which the caller supplied.
        Utils.logElapsedTime(totalStartTime, System.nanoTime(), "grabChannelsLite(TOTAL)")
    }
}
