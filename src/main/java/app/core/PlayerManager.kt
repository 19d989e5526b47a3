/*
 * Hands out ExoPlayer instances keyed by a caller-chosen player ID. It takes them from a shared
 * pool of idle players grouped by configuration hash, and gives them back to that pool on release.
 * acquirePlayer first releases whatever the ID already holds. It then polls the pool queue for the
 * configuration's hash, freeing expired entries along the way, or builds a new player. It records
 * the creation time in PerformanceMetrics, stores the player and its configuration, and binds an
 * optional PlayerView, event listener and lifecycle observer. releasePlayer undoes those
 * registrations and either re-queues the player or releases it. The per-ID maps sit in Any?-typed
 * fields and are cast back on every use, which is why unchecked-cast warnings are suppressed.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core

import android.content.Context
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.melratec.ttv.R
import com.melratec.ttv.exoplayer.metrics.PerformanceMetrics
import com.melratec.ttv.exoplayer.metrics.PerformanceMetrics.MetricEvent
import com.melratec.ttv.exoplayer.metrics.PerformanceMetrics.PlayerMetrics
import com.melratec.ttv.exoplayer.metrics.`PerformanceMetrics$MetricType` as MetricType
import com.melratec.ttv.performance.DeviceCapabilityDetector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write

/**
 * Gerenciador de Players ExoPlayer. Centraliza a criação, o mapeamento,
 * o pool e a liberação de instâncias de ExoPlayer por ID único.
 *
 * Tint lists, the public suffix list, a scope set, the period queue tracker, the update download
 * listener, the download callback forwarder and an HTTP request had been fused into this class as
 * "modes"; they now live in DrawableTints, PublicSuffixList, ClientScopes, PeriodQueueTracker,
 * UpdateDownloadListener, DownloadCallbackForwarder and HttpRequest.
 */
class PlayerManager {

    /** The shared pool of idle players (cleanup releases them under memory pressure). */
    @JvmField
    val primary: ExoPlayerPool

    /**
     * Maps player ID to its ExoPlayer and is cast back to ConcurrentHashMap<String, ExoPlayer>
     * wherever it is read; getStats reports its size as the active count.
     */
    @JvmField
    var activePlayers: Any? = null

    /**
     * Maps player ID to the configuration last passed to acquirePlayer; it is written on acquire
     * and removed on every release path.
     */
    @JvmField
    var playerConfigurations: Any? = null

    /**
     * Maps player ID to the caller's event listener; releasePlayer uses the presence of an entry
     * to decide whether to stop the player first.
     */
    @JvmField
    var eventListeners: Any? = null

    /**
     * Despite the name, holds the PlayerViewListener lifecycle observers that acquirePlayer
     * registers, keyed by player ID.
     */
    @JvmField
    var metricsListeners: Any? = null

    /**
     * Holds the PerformanceMetrics singleton, cast back before each recording.
     */
    @JvmField
    var metrics: Any? = null

    /**
     * Keeps the exact PlayerMetricsListener added to each player, so releasePlayer can remove that
     * instance before the player is queued for another borrower.
     */
    private val attachedMetricsListeners = ConcurrentHashMap<String, PlayerMetricsListener>()

    /**
     * Remembers which Lifecycle each observer was added to, so removeObserver is called on that
     * same Lifecycle.
     */
    private val observedLifecycles = ConcurrentHashMap<String, Lifecycle>()

    constructor() {
        // Instância compartilhada do pool (criada uma única vez)
        val lock = ExoPlayerPool.lock
        var sharedPool = ExoPlayerPool.sharedInstance
        // The outer null check skips the lock once the pool exists. The second read inside the
        // lock keeps two managers constructed at the same moment from each creating a pool.
        if (sharedPool == null) {
            synchronized(lock) {
                sharedPool = ExoPlayerPool.sharedInstance
                if (sharedPool == null) {
                    sharedPool = ExoPlayerPool()
                    ExoPlayerPool.sharedInstance = sharedPool
                }
            }
        }
        // Never null here, because the branch above assigns sharedPool whenever it was null.
        primary = sharedPool!!
        // Every cast elsewhere in the class depends on these exact key and value types.
        activePlayers = ConcurrentHashMap<String, ExoPlayer>()
        playerConfigurations = ConcurrentHashMap<String, PlayerConfiguration>()
        eventListeners = ConcurrentHashMap<String, PlayerEventListener>()
        metricsListeners = ConcurrentHashMap<String, PlayerViewListener>()
        metrics = PerformanceMetrics.getInstance()
    }

    companion object {
        /** The one manager of the app; PlayerPool and [pool] hand out this same instance. */
        @JvmField
        val INSTANCE = PlayerManager()

        /**
         * Must stay below INSTANCE, since companion properties initialize top to bottom and pool
         * is built from INSTANCE.
         */
        @JvmField
        val pool = PlayerPool(INSTANCE)
    }


    /**
     * Função para obter ou criar um novo ExoPlayer para o ID fornecido.
     * Utiliza um pool para reutilizar instâncias com a mesma configuração.
     */
    fun acquirePlayer(
        context: Context,
        playerId: String,
        playerView: PlayerView?,
        configuration: PlayerConfiguration,
        lifecycleSource: LifecycleOwner?,
        listener: PlayerEventListener?
    ): ExoPlayer {
        // startTime is taken before the release and the pool lookup, so loadTime covers a hit and
        // a miss alike.
        val startTime = System.currentTimeMillis()
        // Keeps one player per ID. The previous player goes back to the pool or is freed, and its
        // listeners and observer are cleared. If its configuration hashes the same, the poll below
        // may hand it straight back.
        releasePlayer(playerId)

        // Obter player do pool ao invés de criar novo
        val exoPlayerPool = primary
        // Maps ID to the PooledPlayer wrapper; releasePlayer removes the entry here to choose
        // between re-queuing and freeing.
        val inUsePlayers = exoPlayerPool.inUsePlayers as ConcurrentHashMap<String, PooledPlayer>
        // Counted on every call, whether it ends in a hit or a miss.
        exoPlayerPool.totalBorrows += 1L
        // Queues are keyed by the configuration's hashCode, so that hash alone decides which idle
        // players this call can reuse.
        val configHash = configuration.hashCode()
        Logger.log("PlayerPool: Tentando emprestar player para playerId=$playerId, config=$configHash")
        val queue = (exoPlayerPool.availablePlayers as ConcurrentHashMap<Int, ConcurrentLinkedQueue<PooledPlayer>>)[configHash]
        var pooled: PooledPlayer? = null
        if (queue != null) {
            // Drains expired entries until a fresh one is found. For example, with [expired A,
            // fresh B, C], A is released, B is taken and C stays queued. If every entry is
            // expired, the queue ends empty and a new player is built.
            while (!queue.isEmpty()) {
                val candidate = queue.poll()
                if (candidate != null && !candidate.isExpired()) {
                    pooled = candidate
                    break
                }
                if (candidate != null) {
                    // Expired players leave the pool for good rather than being offered back.
                    ExoPlayerPool.releasePlayer(candidate.player)
                    Logger.log("PlayerPool: Player expirado removido do pool")
                }
            }
        }
        val exoPlayer: ExoPlayer
        if (pooled != null) {
            exoPlayer = pooled.player
            pooled.lastUsedAt = System.currentTimeMillis()
            inUsePlayers[playerId] = pooled
            exoPlayerPool.poolHits += 1L
            Logger.log("PlayerPool: HIT - Player reutilizado do pool (${exoPlayerPool.hitRate()}% hit rate)")
            // Applied before the caller gets the reused player, so the state left by its previous
            // borrower is cleared.
            ExoPlayerPool.resetPlayer(exoPlayer)
        } else {
            exoPlayer = configuration.buildPlayer(context)
            // The wrapper keeps this configuration, whose hash releasePlayer later uses to pick
            // the return queue.
            inUsePlayers[playerId] = PooledPlayer(exoPlayer, configuration, context)
            exoPlayerPool.poolMisses += 1L
            Logger.log("PlayerPool: MISS - Novo player criado (${exoPlayerPool.hitRate()}% hit rate)")
        }

        // --- PerformanceMetrics Tracking ---
        val loadTime = System.currentTimeMillis() - startTime
        val recorder = metrics as PerformanceMetrics
        (recorder.lock as ReentrantReadWriteLock).write {
            val playerMetrics = (recorder.playerMetrics as ConcurrentHashMap<String, PlayerMetrics>)
                .getOrPut(playerId) { PlayerMetrics(playerId) }
            playerMetrics.creationTimeMs = loadTime
            playerMetrics.lastUpdatedMs = System.currentTimeMillis()
            (recorder.eventCount as AtomicLong).incrementAndGet()
            val type = MetricType.PLAYER_CREATION
            (recorder.typeCounters as ConcurrentHashMap<MetricType, AtomicLong>)[type]?.incrementAndGet()
            val currentContext = context.javaClass.simpleName
            val metadata = mapOf("context" to currentContext)
            recorder.record(MetricEvent(type, playerId, loadTime, metadata))
            // Strictly greater than: 1200 ms logs a warning when verboseLogging is on, and exactly
            // 1000 ms does not.
            if (loadTime > 1000L) {
                val text = "PerformanceMetrics: Cria\u00e7\u00e3o lenta detectada - Player: $playerId, Tempo: ${loadTime}ms"
                val warning = "[WARNING] $text"
                if (AppConfig.verboseLogging) {
                    LogTask(warning, 0).execute()
                }
            }
        }
        Logger.log("PerformanceMetrics: Player criado - ID: $playerId, Tempo: ${loadTime}ms")

        // Log device capabilities and buffer configuration for debugging
        try {
            // A missing key or a value of the wrong type makes a cast below throw; the catch only
            // logs it, and acquisition carries on.
            val capability = DeviceCapabilityDetector.getCapabilities(context)
            val deviceType = capability["capability"] as String
            val totalRAM = capability["totalRAM"] as Int
            val availableRAM = capability["availableRAM"] as Int

            Logger.log("Player[$playerId] configured: " +
                    "Device=$deviceType, " +
                    "Total RAM=${totalRAM}MB, " +
                    "Available RAM=${availableRAM}MB, " +
                    "Buffer=${configuration.minBufferMs}-${configuration.maxBufferMs}ms")
        } catch (e: Exception) {
            val errorMessage = MessageFormatter.prefixed("Error logging player configuration: ", e.message, "text", "[ERROR] ")
            if (AppConfig.verboseLogging) {
                LogTask(errorMessage, 0).execute()
            }
        }

        (activePlayers as ConcurrentHashMap<String, ExoPlayer>)[playerId] = exoPlayer

        // Persiste a configuração do player
        (playerConfigurations as ConcurrentHashMap<String, PlayerConfiguration>)[playerId] = configuration

        // Vincular ao playerView se fornecido
        playerView?.let { view ->
            view.player = exoPlayer
            // The mappings below turn integer codes into PlayerView and AspectRatioFrameLayout
            // constants.
            view.useController = configuration.useController

            // Aplicar configurações do playerView
            view.setShowBuffering(
                when (configuration.showBuffering) {
                    // Codes 0 to 2 map directly; any other value, such as 5, falls back to showing
                    // buffering only while playing.
                    0 -> PlayerView.SHOW_BUFFERING_NEVER
                    1 -> PlayerView.SHOW_BUFFERING_WHEN_PLAYING
                    2 -> PlayerView.SHOW_BUFFERING_ALWAYS
                    else -> PlayerView.SHOW_BUFFERING_WHEN_PLAYING
                }
            )
            // Codes 0 to 4 select a resize mode; any other value falls back to FIT.
            view.resizeMode = when (configuration.resizeMode) {
                0 -> AspectRatioFrameLayout.RESIZE_MODE_FIT
                1 -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                2 -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                3 -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                4 -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            }

            // Customize loading indicator color to saffron
            view.findViewById<ProgressBar>(R.id.exo_buffering)?.let { progressBar ->
                try {
                    // Any failure to look up the color or apply the tint is swallowed, so styling
                    // never stops the view from binding.
                    val saffronColor = context.getColor(R.color.pallet_saffron)
                    progressBar.indeterminateTintList = android.content.res.ColorStateList.valueOf(saffronColor)
                } catch (_: Exception) {}
            }
        }

        // Adicionar listener se fornecido
        listener?.let {
            (eventListeners as ConcurrentHashMap<String, PlayerEventListener>)[playerId] = it
            // Adicionar listener de métricas para o novo ExoPlayer
            val metricsListener = PlayerMetricsListener(this, playerId, it)
            // Added only when a listener is passed, so a player acquired without one gets no
            // PlayerMetricsListener.
            exoPlayer.addListener(metricsListener)
            attachedMetricsListeners[playerId] = metricsListener
        }

        // Registrar observador no ciclo de vida se fornecido
        lifecycleSource?.let {
            val observer = PlayerViewListener(playerId, this)
            (metricsListeners as ConcurrentHashMap<String, PlayerViewListener>)[playerId] = observer
            it.lifecycle.addObserver(observer)
            // Stored so releasePlayer can detach the observer from this same Lifecycle.
            observedLifecycles[playerId] = it.lifecycle
        }

        return exoPlayer
    }

    /**
     * Método para obter estatísticas dos players (para debugging e monitoramento)
     */
    fun getStats(): Map<String, Any> {
        // The reads below are not taken under one lock, so the counts can shift between them while
        // players are acquired or released.
        val players = activePlayers as ConcurrentHashMap<String, ExoPlayer>
        val activeCount = players.size
        val playerIds = players.keys.toList()
        val playbackStates = players.mapValues { it.value.playbackState }
        val exoPlayerPool = primary
        val availableQueues = exoPlayerPool.availablePlayers as ConcurrentHashMap<Int, ConcurrentLinkedQueue<PooledPlayer>>
        var availableCount = 0
        // Sums idle players across all configuration queues; queues of 2 and 3 give 5.
        for (queue in availableQueues.values) {
            availableCount += queue.size
        }
        val inUseCount = (exoPlayerPool.inUsePlayers as ConcurrentHashMap<String, PooledPlayer>).size
        // poolConfigurations counts queues that have emptied too, since a queue created by
        // getOrPut stays in the map after it is drained.
        val poolMetrics = mapOf(
            "totalBorrows" to exoPlayerPool.totalBorrows,
            "poolHits" to exoPlayerPool.poolHits,
            "poolMisses" to exoPlayerPool.poolMisses,
            "hitRate" to exoPlayerPool.hitRate(),
            "availablePlayers" to availableCount,
            "inUsePlayers" to inUseCount,
            "totalPlayers" to availableCount + inUseCount,
            "poolConfigurations" to availableQueues.size
        )
        return mapOf(
            "activePlayers" to activeCount,
            "playerIds" to playerIds,
            "playbackStates" to playbackStates,
            "poolMetrics" to poolMetrics
        )
    }

    /**
     * Libera o player do ID informado, devolvendo-o ao pool quando possível.
     */
    fun releasePlayer(playerId: String) {
        val listeners = eventListeners as ConcurrentHashMap<String, PlayerEventListener>
        val players = activePlayers as ConcurrentHashMap<String, ExoPlayer>
        val observers = metricsListeners as ConcurrentHashMap<String, PlayerViewListener>
        // Detaching the observer first stops lifecycle events from reaching an ID that is being
        // torn down.
        if (observers[playerId] != null) {
            observers.remove(playerId)?.let { observedLifecycles.remove(playerId)?.removeObserver(it) }
        }
        val player = players[playerId]
        if (player != null) {
            // Removed before pooling, so a later borrower's playback never reaches this ID's
            // listener.
            attachedMetricsListeners.remove(playerId)?.let { player.removeListener(it) }
            // The stop here happens only for IDs acquired with a listener.
            if (listeners[playerId] != null) {
                player.stop()
            }
            val exoPlayerPool = primary
            val pooled = (exoPlayerPool.inUsePlayers as ConcurrentHashMap<String, PooledPlayer>).remove(playerId)
            // A player with no in-use wrapper cannot be re-queued, so it is stopped and released
            // outright.
            if (pooled == null) {
                val text = "PlayerPool: Tentativa de retornar player inexistente: $playerId"
                val warning = "[WARNING] $text"
                if (AppConfig.verboseLogging) {
                    LogTask(warning, 0).execute()
                }
                val engine = player
                engine.stop()
                engine.release()
            } else {
                val engine = pooled.player
                Logger.log("PlayerPool: Retornando player ao pool: $playerId")
                if (!pooled.isExpired()) {
                    // A player whose playbackState is 1 and which has a recorded playback error
                    // is discarded rather than pooled. This path clears the same three maps as the
                    // end of the method before returning.
                    if (engine.playbackState == 1) {
                        // Playback state 1 is Player.STATE_IDLE; an idle player with a recorded
                        // error is released instead of queued.
                        if (engine.playerError != null) {
                            ExoPlayerPool.releasePlayer(engine)
                            Logger.log("PlayerPool: Player descartado (expirado ou em erro)")
                            players.remove(playerId)
                            (playerConfigurations as ConcurrentHashMap<String, PlayerConfiguration>).remove(playerId)
                            listeners.remove(playerId)
                            return
                        }
                    }
                    // Idle queue entries are always reset, and acquirePlayer resets them again on
                    // reuse.
                    ExoPlayerPool.resetPlayer(engine)
                    val configHash = pooled.configuration.hashCode()
                    val queue = (exoPlayerPool.availablePlayers as ConcurrentHashMap<Int, ConcurrentLinkedQueue<PooledPlayer>>)
                        .getOrPut(configHash) { ConcurrentLinkedQueue() }
                    // At most five idle players per configuration hash. A player returned to a
                    // queue that already holds five is released.
                    if (queue.size < 5) {
                        pooled.lastUsedAt = System.currentTimeMillis()
                        queue.offer(pooled)
                        Logger.log("PlayerPool: Player retornado ao pool com sucesso")
                    } else {
                        ExoPlayerPool.releasePlayer(engine)
                        Logger.log("PlayerPool: Pool cheio - player descartado")
                    }
                } else {
                    ExoPlayerPool.releasePlayer(engine)
                    Logger.log("PlayerPool: Player descartado (expirado ou em erro)")
                }
            }
        }
        // Runs on every path except the early return above, including when no player exists for
        // the ID; then it only removes keys that are absent.
        players.remove(playerId)
        (playerConfigurations as ConcurrentHashMap<String, PlayerConfiguration>).remove(playerId)
        listeners.remove(playerId)
    }

    /**
     * Libera todos os players ociosos do pool. Quem chama (BaseApp, em pressão de memória) só o
     * faz sem players ativos.
     */
    fun cleanup() {
        // The pool is the shared instance, so this frees idle players for every PlayerManager that
        // uses it.
        primary.releaseAll()
        Logger.log("PlayerPool: Limpeza concluída")
    }

    /**
     * Prepara o pool antes do primeiro player ao vivo: descarta os players ociosos expirados,
     * para que o próximo empréstimo não pegue um player vencido.
     */
    fun warmUpPool() {
        // Only expired idle players are released here; fresh ones stay queued for the next borrow.
        primary.releaseExpired()
        Logger.log("PlayerPool: Pool pronto - ${primary.hitRate()}% hit rate")
    }
}
