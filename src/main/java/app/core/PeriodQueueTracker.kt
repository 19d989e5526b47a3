/*
 * Keeps, for a player's queue of media period ids, the timeline each id belongs to, held in an
 * immutable map that rebuildTimelines replaces whole. The constructor stores the given period and
 * starts with an empty queue (activePlayers) and an empty map (playerConfigurations).
 * eventListeners, metrics and metricsListeners each hold a single period id that the rebuild also
 * covers. The companion finds the queued id the player is on by comparing period uid and ad
 * position, and tries the playing id only when the queue is empty. The fields are untyped, so
 * every read casts them.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core

import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import com.google.android.exoplayer2.Player as PlaybackEngine
import com.google.android.exoplayer2.Player as PlaybackPlayer
import com.google.android.exoplayer2.Timeline as MediaTimeline
import com.google.android.exoplayer2.Timeline.Period as TimelinePeriod
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId as PeriodId
import com.google.android.exoplayer2.util.Util as MediaUtil

/**
 * Tracks the media periods of a player's queue and the timelines they belong to.
 *
 * Split out of PlayerManager.kt, where this code had been fused in (it was one of that class's
 * "modes"); the field names are kept from there.
 */
class PeriodQueueTracker {

    /**
     * Set to the period passed to the constructor.
     */
    @JvmField
    var pool: Any? = null

    /**
     * The queue of period ids, read as ImmutableList<PeriodId>.
     */
    @JvmField
    var activePlayers: Any? = null

    /**
     * Period id to timeline, read as ImmutableMap; putTimelineIfKnown falls back to this previous
     * map while the new one is built.
     */
    @JvmField
    var playerConfigurations: Any? = null

    /**
     * A single period id read as PeriodId?, like metricsListeners and metrics; a null one adds
     * nothing to the map.
     */
    @JvmField
    var eventListeners: Any? = null

    @JvmField
    var metricsListeners: Any? = null

    @JvmField
    var metrics: Any? = null

    constructor(period: TimelinePeriod) {
        pool = period
        activePlayers = ImmutableList.of<PeriodId>()
        playerConfigurations = ImmutableMap.of<PeriodId, MediaTimeline>()
    }

    companion object {
        @JvmStatic
        fun findCurrentPeriodId(
            player: PlaybackPlayer,
            queue: ImmutableList<PeriodId>,
            playingPeriodId: PeriodId?,
            period: TimelinePeriod
        ): PeriodId? {
            val engine = player as PlaybackEngine
            val timeline = engine.currentTimeline
            // The player's public period index stands in for ExoPlayerImpl's private playback state.
            val periodIndex: Int
            // On an empty timeline the index is 0 and the uid compared is null.
            if (timeline.isEmpty()) {
                periodIndex = 0
            } else {
                periodIndex = engine.currentPeriodIndex
            }
            val periodUid: Any? = if (timeline.isEmpty()) null else timeline.getUidOfPeriod(periodIndex)
            // The next ad group after the content position, searched in microseconds relative to
            // the period: content at 5000 ms in a period starting 0 µs into its window searches
            // from 5,000,000 µs. The value is -1 while an ad plays or the timeline is empty.
            val nextAdGroupIndex = if (!engine.isPlayingAd() && !timeline.isEmpty()) {
                timeline.getPeriod(periodIndex, period, false)
                    .getAdGroupIndexAfterPositionUs(MediaUtil.msToUs(engine.contentPosition) - period.positionInWindowUs)
            } else {
                -1
            }
            // The first queued id that matches wins.
            for (index in 0 until queue.size) {
                val candidate = queue[index]
                if (matchesPeriod(
                        candidate, periodUid, engine.isPlayingAd(), engine.currentAdGroupIndex,
                        engine.currentAdIndexInAdGroup, nextAdGroupIndex
                    )
                ) {
                    return candidate
                }
            }
            // A non-empty queue without a match returns null, even if the playing id would match.
            if (queue.isEmpty() && playingPeriodId != null && matchesPeriod(
                    playingPeriodId, periodUid, engine.isPlayingAd(), engine.currentAdGroupIndex,
                    engine.currentAdIndexInAdGroup, nextAdGroupIndex
                )
            ) {
                return playingPeriodId
            }
            return null
        }


        /**
         * A match needs an equal period uid, and then one of two cases. Either an ad plays and the
         * id's ad group and index equal the playing ad's. Or content plays, the id is not an ad
         * (group -1), and its next ad group equals the computed one.
         */
        @JvmStatic
        fun matchesPeriod(
            periodId: PeriodId,
            periodUid: Any?,
            isPlayingAd: Boolean,
            currentAdGroupIndex: Int,
            currentAdIndexInAdGroup: Int,
            nextAdGroupIndex: Int
        ): Boolean {
            val uid = periodId.periodUid
            val adGroupIndex = periodId.adGroupIndex
            if (!uid.equals(periodUid)) {
                return false
            }
            return isPlayingAd && adGroupIndex == currentAdGroupIndex && periodId.adIndexInAdGroup == currentAdIndexInAdGroup ||
                !isPlayingAd && adGroupIndex == -1 && periodId.nextAdGroupIndex == nextAdGroupIndex
        }

    }

    /**
     * Adiciona a timeline do período ao mapa, usando a timeline conhecida quando o período não está nela.
     */
    fun putTimelineIfKnown(
        builder: ImmutableMap.Builder<PeriodId, MediaTimeline>,
        periodId: PeriodId?,
        timeline: MediaTimeline
    ) {
        // An id whose uid is in the new timeline maps to it. Otherwise the timeline it had in the
        // previous map is carried over, and an id in neither is left out.
        if (periodId != null) {
            if (timeline.getIndexOfPeriod(periodId.periodUid) != -1) {
                builder.put(periodId, timeline)
                return
            }
            val knownTimeline = (playerConfigurations as ImmutableMap<PeriodId, MediaTimeline>)[periodId]
            if (knownTimeline != null) {
                builder.put(periodId, knownTimeline)
            }
        }
    }

    /**
     * Reconstrói o mapa de timelines para os períodos da fila e os períodos em uso.
     */
    fun rebuildTimelines(timeline: MediaTimeline) {
        // buildOrThrow rejects a key put twice, which is why the single ids below are compared
        // before each is added.
        val builder = ImmutableMap.builder<PeriodId, MediaTimeline>()
        val queue = activePlayers as ImmutableList<PeriodId>
        // With an empty queue, metricsListeners, then metrics, then eventListeners are added, each
        // only when it differs from those before it.
        if (queue.isEmpty()) {
            putTimelineIfKnown(builder, metricsListeners as PeriodId?, timeline)
            if ((metrics as PeriodId?) != (metricsListeners as PeriodId?)) {
                putTimelineIfKnown(builder, metrics as PeriodId?, timeline)
            }
            if ((eventListeners as PeriodId?) != (metricsListeners as PeriodId?) &&
                (eventListeners as PeriodId?) != (metrics as PeriodId?)
            ) {
                putTimelineIfKnown(builder, eventListeners as PeriodId?, timeline)
            }
        } else {
            // With a queue, every queued id is added, plus eventListeners when the queue lacks it;
            // metrics and metricsListeners are not added here.
            for (index in 0 until queue.size) {
                putTimelineIfKnown(builder, queue[index], timeline)
            }
            if (!queue.contains(eventListeners as PeriodId?)) {
                putTimelineIfKnown(builder, eventListeners as PeriodId?, timeline)
            }
        }
        playerConfigurations = builder.buildOrThrow()
    }
}
