package app.core

/**
 * Acesso ao gerenciador de players do app (PlayerManager.INSTANCE) e às suas estatísticas:
 * BaseApp consulta os players ativos antes de limpar o pool em pressão de memória
 * (manager.cleanup); MemoryMonitor limpa pelo mesmo caminho.
 */
class PlayerPool(@JvmField val manager: PlayerManager) {

    /** PlayerManager.pool.get(): the manager that lends and takes back the players. */
    fun get(): PlayerManager = manager

    /** PlayerManager.getStats: activePlayers, playerIds, playbackStates, poolMetrics. */
    fun getStats(): Map<String, Any> = manager.getStats()

    companion object {
        @JvmStatic
        fun getInstance(): PlayerPool = PlayerManager.pool
    }

    // Missing members read by the stats overlay's nerd mode (PlayerActionCallback).
    /** Players created and playback-state transitions seen, with PlayerManager.getStats. */
    fun getPoolStats(): Map<String, Any> {
        val recorder = com.melratec.ttv.exoplayer.metrics.PerformanceMetrics.getInstance()
        return manager.getStats() + mapOf(
            "totalPlayersCreated" to recorder.eventCount.get(),
            "totalStateTransitions" to recorder.transitionCount.get()
        )
    }

    /** Creation time, error rate and player counts now; slow creation (over 1 s, as PlayerManager flags it) and player errors are alerts. */
    fun getPerformanceMetrics(): PerformanceMetrics {
        val recorder = com.melratec.ttv.exoplayer.metrics.PerformanceMetrics.getInstance()
        val creations = recorder.playerMetrics.values.map { it.creationTimeMs }
        val average = if (creations.isEmpty()) 0.0 else creations.average()
        val created = recorder.eventCount.get()
        val errors = recorder.errorCount.get()
        val errorRate = if (created > 0) errors.toDouble() / created else 0.0
        val stats = manager.getStats()
        val poolMetrics = stats["poolMetrics"] as? Map<*, *>
        val alerts = ArrayList<String>()
        if (average > 1000.0) {
            alerts.add("Criação lenta: ${average.toLong()}ms")
        }
        if (errors > 0) {
            alerts.add("Erros de player: $errors")
        }
        return PerformanceMetrics(
            average,
            errorRate,
            stats["activePlayers"] as? Int ?: 0,
            poolMetrics?.get("totalPlayers") as? Int ?: 0,
            alerts
        )
    }
}
