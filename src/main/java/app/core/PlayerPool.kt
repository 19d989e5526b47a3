package app.core

/**
 * Acesso ao gerenciador de players do app (PlayerManager.INSTANCE) e às suas estatísticas:
 * BaseApp consulta os players ativos antes de limpar o pool em pressão de memória.
 */
class PlayerPool(@JvmField val manager: PlayerManager) {

    fun get(): PlayerManager = manager

    fun current(): PlayerManager = manager

    /** PlayerManager.getStats: activePlayers, playerIds, playbackStates, poolMetrics. */
    fun getStats(): Map<String, Any> = manager.getStats()

    companion object {
        @JvmStatic
        fun getInstance(): PlayerPool = PlayerManager.pool
    }
}
