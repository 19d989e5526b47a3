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
}
