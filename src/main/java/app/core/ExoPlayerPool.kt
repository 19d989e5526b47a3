package app.core

import com.google.android.exoplayer2.ExoPlayer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Pool de instâncias de ExoPlayer. Os players ociosos ficam em filas por hash de configuração
 * (availablePlayers); os emprestados, por playerId (inUsePlayers). PlayerManager empresta e
 * devolve; os contadores alimentam as estatísticas.
 */
class ExoPlayerPool {

    @JvmField
    val availablePlayers = ConcurrentHashMap<Int, ConcurrentLinkedQueue<PooledPlayer>>()

    @JvmField
    val inUsePlayers = ConcurrentHashMap<String, PooledPlayer>()

    @JvmField
    var totalBorrows = 0L

    @JvmField
    var poolHits = 0L

    @JvmField
    var poolMisses = 0L

    /** Percentage of borrows served from the pool; 0 before the first borrow. */
    fun hitRate(): Double = if (totalBorrows == 0L) 0.0 else poolHits * 100.0 / totalBorrows

    /**
     * Libera os players ociosos (os emprestados continuam com quem os usa).
     */
    fun releaseAll() {
        var released = 0
        for (queue in availablePlayers.values) {
            while (true) {
                val pooled = queue.poll() ?: break
                releasePlayer(pooled.player)
                released++
            }
        }
        availablePlayers.clear()
        Logger.log("PlayerPool: $released players ociosos liberados")
    }

    /**
     * Libera os players ociosos expirados e mantém os demais nas filas.
     */
    fun releaseExpired() {
        for (queue in availablePlayers.values) {
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                val pooled = iterator.next()
                if (pooled.isExpired()) {
                    iterator.remove()
                    releasePlayer(pooled.player)
                    Logger.log("PlayerPool: Player expirado removido do pool")
                }
            }
        }
    }

    companion object {
        @JvmField
        val lock = Any()

        @Volatile
        @JvmField
        var sharedInstance: ExoPlayerPool? = null

        /** Stops and releases a player that leaves the pool for good; errors are only logged. */
        @JvmStatic
        fun releasePlayer(player: ExoPlayer) {
            try {
                player.stop()
                player.release()
            } catch (e: Exception) {
                Logger.logError("PlayerPool: Erro ao liberar player: ${e.message}")
            }
        }

        /** Clears what the previous owner left: playback and media items. */
        @JvmStatic
        fun resetPlayer(player: ExoPlayer) {
            player.stop()
            player.clearMediaItems()
        }
    }
}
