package app.core

/**
 * A summary of the players' performance at one moment (PlayerPool.getPerformanceMetrics), logged
 * by the stats overlay's nerd mode.
 */
class PerformanceMetrics(
    /** Mean creation time of the players created so far, in ms; 0 before the first. */
    @JvmField val averageLatencyMs: Double,
    /** Player errors per player created, as a fraction (0.025 is 2.5%). */
    @JvmField val errorRate: Double,
    @JvmField val activePlayers: Int,
    /** Players held by the pool, lent out or waiting. */
    @JvmField val totalPlayers: Int,
    /** Readable warnings; empty when all is well. */
    @JvmField val alerts: ArrayList<String>
)
