package app.core

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

/**
 * Um player do pool, com a configuração que o criou e o momento do último uso.
 */
class PooledPlayer(
    @JvmField val player: ExoPlayer,
    @JvmField val configuration: PlayerConfiguration,
    @JvmField val context: Context
) {
    /** Set on borrow and on return; expiry is measured from it. */
    @JvmField
    var lastUsedAt: Long = System.currentTimeMillis()

    /** A player left idle for more than [MAX_IDLE_MS] is no longer handed out. */
    fun isExpired(): Boolean = System.currentTimeMillis() - lastUsedAt > MAX_IDLE_MS

    companion object {
        const val MAX_IDLE_MS = 300000L
    }
}
