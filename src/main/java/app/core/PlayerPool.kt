package app.core

/**
 * The process-wide player manager as the memory handlers see it (BaseApp.cleanupExoPlayers,
 * MemoryMonitor): one [PlayerManager] in player mode, kept in PlayerManager.instance and made on
 * first use.
 */
class PlayerPool private constructor(@JvmField val manager: PlayerManager) {

    /** PlayerManager.getStats(): "activePlayers", "playerIds", "playbackStates", "poolMetrics". */
    fun getStats(): Map<String, Any> = manager.getStats()

    companion object {
        @JvmStatic
        fun getInstance(): PlayerPool {
            var manager = PlayerManager.instance
            if (manager == null) {
                synchronized(PlayerPool::class.java) {
                    manager = PlayerManager.instance
                    if (manager == null) {
                        manager = PlayerManager(0)
                        PlayerManager.instance = manager
                    }
                }
            }
            return PlayerPool(manager!!)
        }
    }
}
