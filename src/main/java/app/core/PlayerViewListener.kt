package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observador do ciclo de vida de quem pediu o player: quando ele é destruído, o player do
 * playerId volta ao pool (PlayerManager.releasePlayer também tira este observador do mapa).
 */
class PlayerViewListener(
    @JvmField val playerId: String,
    @JvmField val manager: PlayerManager
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        manager.releasePlayer(playerId)
    }
}
