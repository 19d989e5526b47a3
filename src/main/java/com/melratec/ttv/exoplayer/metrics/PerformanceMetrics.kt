package com.melratec.ttv.exoplayer.metrics

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Métricas de desempenho dos players (uma instância no app): por player, contadores por tipo
 * de métrica e os eventos recentes. PlayerManager registra aqui a criação de cada player.
 */
class PerformanceMetrics private constructor() {

    /** Writers take the write lock; a player's metrics and the counters change together. */
    @JvmField
    val lock = ReentrantReadWriteLock()

    @JvmField
    val playerMetrics = ConcurrentHashMap<String, PlayerMetrics>()

    @JvmField
    val eventCount = AtomicLong()

    /** Player errors and playback-state transitions seen (PlayerMetricsListener). */
    @JvmField
    val errorCount = AtomicLong()

    @JvmField
    val transitionCount = AtomicLong()

    /** One counter per metric type, all present from the start. */
    @JvmField
    val typeCounters = ConcurrentHashMap<`PerformanceMetrics$MetricType`, AtomicLong>().apply {
        for (type in `PerformanceMetrics$MetricType`.values()) {
            put(type, AtomicLong())
        }
    }

    /** The most recent events, oldest first, at most [MAX_EVENTS]. */
    @JvmField
    val recentEvents = ConcurrentLinkedQueue<MetricEvent>()

    fun record(event: MetricEvent) {
        recentEvents.offer(event)
        while (recentEvents.size > MAX_EVENTS) {
            recentEvents.poll()
        }
    }

    /** What is known of one player. */
    class PlayerMetrics(@JvmField val playerId: String) {
        @JvmField
        var creationTimeMs = 0L

        @JvmField
        var lastUpdatedMs = System.currentTimeMillis()

        @JvmField
        var errorCount = 0

        /** Playback-state changes as (from, to). */
        @JvmField
        val transitions = ArrayList<Pair<Any, Any>>()

        /** Milliseconds until the first ready state; 0 until then. */
        @JvmField
        var timeToReady = 0L
    }

    /** One measured event: its type, the player, how long it took and free-form details. */
    class MetricEvent(
        @JvmField val type: `PerformanceMetrics$MetricType`,
        @JvmField val playerId: String,
        @JvmField val durationMs: Long,
        @JvmField val metadata: Map<String, Any>
    ) {
        @JvmField
        val timestamp = System.currentTimeMillis()
    }

    companion object {
        const val MAX_EVENTS = 1000

        private val shared = PerformanceMetrics()

        @JvmStatic
        fun getInstance(): PerformanceMetrics = shared
    }
}
