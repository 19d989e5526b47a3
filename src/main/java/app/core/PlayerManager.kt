@file:Suppress("UNCHECKED_CAST")

package app.core

import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.melratec.ttv.R
import com.melratec.ttv.exoplayer.metrics.PerformanceMetrics.MetricType
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import java.io.IOException
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write
import kotlin.jvm.internal.Ref.ObjectRef
import okio.ByteString

/**
 * Gerenciador de Players ExoPlayer. Centraliza a criação, o mapeamento,
 * o pool e a liberação de instâncias de ExoPlayer por ID único.
 *
 * A mesma classe atende outros papéis, escolhidos por [mode] no construtor:
 * 1 = listas de tint de drawables, 2 = leitura da lista de sufixos públicos,
 * 3 = conjunto imutável de itens e dois textos, 4 = rastreamento de períodos de mídia,
 * 5 = listener de download da interface, 6 = repasse de callbacks de download,
 * 7 = requisição HTTP; os demais valores = gerenciamento de players.
 */
class PlayerManager : DownloadListener {

    @JvmField
    var mode: Int = 0

    // Os campos abaixo são reaproveitados por cada modo com conteúdos diferentes
    @JvmField
    val pool: Any?

    @JvmField
    var activePlayers: Any? = null

    @JvmField
    var playerConfigurations: Any? = null

    @JvmField
    var eventListeners: Any? = null

    @JvmField
    var metricsListeners: Any? = null

    @JvmField
    var metrics: Any? = null

    constructor(scopes: Set<Any?>?, packageName: String?, className: String?) {
        mode = 3
        pool = if (scopes == null) Collections.EMPTY_SET else Collections.unmodifiableSet(scopes)
        val apiMap = Collections.EMPTY_MAP as Map<Any?, Any?>
        playerConfigurations = packageName
        eventListeners = className
        metricsListeners = AccountOptions.DEFAULT
        // The HashSet snapshots scopes, so later changes to the caller's set do not alter
        // activePlayers.
        val allItems = HashSet<Any?>(pool as Collection<Any?>)
        val iterator = apiMap.values.iterator()
        // apiMap is always the empty map here, so this branch never runs.
        if (iterator.hasNext()) {
            throw StringSupport.entryError(iterator)
        }
        activePlayers = Collections.unmodifiableSet(allItems)
    }

    constructor(mode: Int) {
        this.mode = mode
        when (mode) {
            1 -> {
                // Of these arrays, tintListFor reads activePlayers, metricsListeners and metrics.
                pool = intArrayOf(
                    R.drawable.abc_textfield_search_default_mtrl_alpha,
                    R.drawable.abc_textfield_default_mtrl_alpha,
                    R.drawable.abc_ab_share_pack_mtrl_alpha
                )
                activePlayers = intArrayOf(
                    R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                    R.drawable.abc_seekbar_tick_mark_material,
                    R.drawable.abc_ic_menu_share_mtrl_alpha,
                    R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                    R.drawable.abc_ic_menu_cut_mtrl_alpha,
                    R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                    R.drawable.abc_ic_menu_paste_mtrl_am_alpha
                )
                playerConfigurations = intArrayOf(
                    R.drawable.abc_textfield_activated_mtrl_alpha,
                    R.drawable.abc_textfield_search_activated_mtrl_alpha,
                    R.drawable.abc_cab_background_top_mtrl_alpha,
                    R.drawable.abc_text_cursor_material,
                    R.drawable.abc_text_select_handle_left_mtrl,
                    R.drawable.abc_text_select_handle_middle_mtrl,
                    R.drawable.abc_text_select_handle_right_mtrl
                )
                eventListeners = intArrayOf(
                    R.drawable.abc_popup_background_mtrl_mult,
                    R.drawable.abc_cab_background_internal_bg,
                    R.drawable.abc_menu_hardkey_panel_mtrl_mult
                )
                metricsListeners = intArrayOf(
                    R.drawable.abc_tab_indicator_material,
                    R.drawable.abc_textfield_search_material
                )
                metrics = intArrayOf(
                    R.drawable.abc_btn_check_material,
                    R.drawable.abc_btn_radio_material,
                    R.drawable.abc_btn_check_material_anim,
                    R.drawable.abc_btn_radio_material_anim
                )
            }
            2 -> {
                this.mode = 2
                pool = AtomicBoolean(false)
                // The latch is counted down once by readDatabase, whether the read succeeds or
                // fails.
                activePlayers = CountDownLatch(1)
                metrics = "PublicSuffixDatabase.list"
            }
            else -> {
                // Instância compartilhada do pool (criada uma única vez)
                val lock = ExoPlayerPool.lock
                // The shared pool is re-read under the lock, so managers created concurrently end
                // up sharing one ExoPlayerPool instead of each creating their own.
                var sharedPool = ExoPlayerPool.sharedInstance
                if (sharedPool == null) {
                    synchronized(lock) {
                        sharedPool = ExoPlayerPool.sharedInstance
                        if (sharedPool == null) {
                            sharedPool = ExoPlayerPool()
                            ExoPlayerPool.sharedInstance = sharedPool
                        }
                    }
                }
                pool = sharedPool
                activePlayers = ConcurrentHashMap<String, PlaybackPlayer>()
                playerConfigurations = ConcurrentHashMap<String, PlayerConfiguration>()
                eventListeners = ConcurrentHashMap<String, PlayerEventListener>()
                metricsListeners = ConcurrentHashMap<String, PlayerViewListener>()
                metrics = MetricsRecorder.registry.instance()
            }
        }
    }

    constructor(builder: RequestSpec) {
        mode = 7
        val url = builder.url as WebUrl? ?: throw IllegalStateException("url == null")
        pool = url
        activePlayers = builder.method as String?
        val headers = (builder.headers as HeaderListBuilder).build()
        playerConfigurations = headers
        val body = builder.body as RequestPayload?
        eventListeners = body
        // toMap copies the tags, so later changes to the builder's map do not reach this request.
        metricsListeners = (builder.tags as Map<Any?, Any?>).toMap()
        // A body of unknown length (contentLength -1) is also rejected; only a null or zero-length
        // body is allowed with an upgrade Connection header.
        if ("upgrade".equals(headers.get("Connection"), ignoreCase = true) && body != null && body.contentLength() != 0L) {
            throw IllegalArgumentException("expected a null or empty request body with 'Connection: upgrade'")
        }
    }

    constructor(
        startView: View,
        job: DownloadJob?,
        progressView: View,
        pauseView: View,
        errorView: View,
        fileNameRef: ObjectRef<String?>,
        completedView: View
    ) {
        mode = 5
        // Each callback updates its own view: start uses pool, progress activePlayers, pause
        // playerConfigurations, error eventListeners and completion metrics.
        pool = startView
        activePlayers = progressView
        playerConfigurations = pauseView
        eventListeners = errorView
        metricsListeners = fileNameRef
        metrics = completedView
    }

    constructor(
        dispatcher: com.kdownloader.internal.a_2,
        startCallbacks: DownloadCallbacks,
        progressCallbacks: DownloadCallbacks,
        errorCallbacks: DownloadCallbacks,
        completedCallbacks: DownloadCallbacks,
        pauseCallbacks: DownloadCallbacks
    ) {
        mode = 6
        pool = dispatcher
        // Field order differs from parameter order: start goes to activePlayers, progress to
        // playerConfigurations, error to eventListeners, completed to metricsListeners and pause
        // to metrics.
        activePlayers = startCallbacks
        playerConfigurations = progressCallbacks
        eventListeners = errorCallbacks
        metricsListeners = completedCallbacks
        metrics = pauseCallbacks
    }

    constructor(period: TimelinePeriod) {
        mode = 4
        pool = period
        // Starts with an empty queue and an empty timeline map; rebuildTimelines replaces the map.
        activePlayers = ImmutableList.of<PeriodId>()
        playerConfigurations = ImmutableMap.of<PeriodId, MediaTimeline>()
    }

    companion object {
        @Volatile
        @JvmField
        var instance: PlayerManager? = null

        @JvmField
        val defaults = DefaultsHolder(21)

        /**
         * Linear scan; an empty array returns false.
         */
        @JvmStatic
        fun containsId(id: Int, ids: IntArray): Boolean {
            for (candidate in ids) {
                if (candidate == id) {
                    return true
                }
            }
            return false
        }

        /**
         * ColorStateList picks the first matching state, so EMPTY_STATE must stay last as the
         * default. Pressed and focused share the highlight composited over baseColor.
         */
        @JvmStatic
        fun buttonColorStateList(context: Context, baseColor: Int): ColorStateList {
            val colors = IntArray(4)
            val highlight = ThemeColors.themeAttrColor(context, R.attr.colorControlHighlight)
            colors[0] = ThemeColors.disabledThemeAttrColor(context, R.attr.colorButtonNormal)
            colors[1] = ColorBlend.composite(highlight, baseColor)
            colors[2] = ColorBlend.composite(highlight, baseColor)
            colors[3] = baseColor
            val states = arrayOf(
                ThemeColors.DISABLED_STATE,
                ThemeColors.PRESSED_STATE,
                ThemeColors.FOCUSED_STATE,
                ThemeColors.EMPTY_STATE
            )
            return ColorStateList(states, colors)
        }

        /**
         * Procura na fila o período que corresponde à posição atual do player.
         */
        @JvmStatic
        fun findCurrentPeriodId(
            player: PlaybackPlayer,
            queue: ImmutableList<PeriodId>,
            playingPeriodId: PeriodId?,
            period: TimelinePeriod
        ): PeriodId? {
            val engine = player as PlaybackEngine
            val timeline = engine.currentTimeline()
            engine.verifyThread()
            val periodIndex: Int
            if (engine.playbackSnapshot.timeline.isEmpty()) {
                periodIndex = 0
            } else {
                val snapshot = engine.playbackSnapshot
                // The index comes from the snapshot's own timeline. An empty snapshot timeline
                // uses index 0.
                periodIndex = snapshot.timeline.indexOfPeriod(snapshot.periodId.periodUid)
            }
            val periodUid: Any? = if (timeline.isEmpty()) null else timeline.uidOfPeriod(periodIndex)
            // This is the next ad group after the current content position within the period. For
            // example, contentPosition 5000 ms is 5,000,000 µs; minus positionInWindowUs 2,000,000
            // gives 3,000,000 µs. While an ad plays, or when the timeline is empty, it is -1.
            val nextAdGroupIndex = if (!engine.isPlayingAd() && !timeline.isEmpty()) {
                timeline.period(periodIndex, period, false)
                    .adGroupIndexAfterPositionUs(MediaUtil.msToUs(engine.contentPosition()) - period.positionInWindowUs)
            } else {
                -1
            }
            // Queue entries are checked in order and the first match wins.
            for (index in 0 until queue.size) {
                val candidate = queue[index]
                if (matchesPeriod(
                        candidate, periodUid, engine.isPlayingAd(), engine.currentAdGroupIndex(),
                        engine.currentAdIndexInAdGroup(), nextAdGroupIndex
                    )
                ) {
                    return candidate
                }
            }
            // playingPeriodId is only considered when the queue is empty.
            if (queue.isEmpty() && playingPeriodId != null && matchesPeriod(
                    playingPeriodId, periodUid, engine.isPlayingAd(), engine.currentAdGroupIndex(),
                    engine.currentAdIndexInAdGroup(), nextAdGroupIndex
                )
            ) {
                return playingPeriodId
            }
            return null
        }

        @JvmStatic
        fun ratingBarLayers(manager: DrawableManager, context: Context, dimenRes: Int): LayerDrawable {
            val size = context.resources.getDimensionPixelSize(dimenRes)
            val star = manager.getDrawable(context, R.drawable.abc_star_black_48dp)
            val halfStar = manager.getDrawable(context, R.drawable.abc_star_half_black_48dp)
            val background: BitmapDrawable
            val progress: BitmapDrawable
            // The star bitmap is reused only at exactly size by size; otherwise the drawable is
            // rasterised into a new ARGB_8888 bitmap of that size.
            if (star is BitmapDrawable && star.intrinsicWidth == size && star.intrinsicHeight == size) {
                background = star
                progress = BitmapDrawable(star.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                star.setBounds(0, 0, size, size)
                star.draw(canvas)
                background = BitmapDrawable(bitmap)
                progress = BitmapDrawable(bitmap)
            }
            // REPEAT tiles the star horizontally, so the progress layer draws one star per step.
            progress.tileModeX = Shader.TileMode.REPEAT
            val secondary: BitmapDrawable
            if (halfStar is BitmapDrawable && halfStar.intrinsicWidth == size && halfStar.intrinsicHeight == size) {
                secondary = halfStar
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                halfStar.setBounds(0, 0, size, size)
                halfStar.draw(canvas)
                secondary = BitmapDrawable(bitmap)
            }
            // The layer order and ids are fixed: background, secondaryProgress, then progress,
            // which is how a progress drawable finds each layer.
            val layers = LayerDrawable(arrayOf<Drawable>(background, secondary, progress))
            layers.setId(0, android.R.id.background)
            layers.setId(1, android.R.id.secondaryProgress)
            layers.setId(2, android.R.id.progress)
            return layers
        }

        @JvmStatic
        fun matchesPeriod(
            periodId: PeriodId,
            periodUid: Any?,
            isPlayingAd: Boolean,
            currentAdGroupIndex: Int,
            currentAdIndexInAdGroup: Int,
            nextAdGroupIndex: Int
        ): Boolean {
            val uid = periodId.periodUid
            val adGroupIndex = periodId.adGroupIndex
            // A null periodUid never matches. During an ad, group and index must both match.
            // During content, the id must have no ad group (-1) and the same next ad group.
            if (!uid.equals(periodUid)) {
                return false
            }
            return isPlayingAd && adGroupIndex == currentAdGroupIndex && periodId.adIndexInAdGroup == currentAdIndexInAdGroup ||
                !isPlayingAd && adGroupIndex == -1 && periodId.nextAdGroupIndex == nextAdGroupIndex
        }

        @JvmStatic
        fun applyColorFilter(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
            // mutate() keeps the filter off other drawables that share this one's constant state.
            // A null mode uses DEFAULT_MODE.
            drawable.mutate().colorFilter = TintFilters.porterDuffFilter(color, mode ?: TintFilters.DEFAULT_MODE)
        }
    }

    override fun onStart() {
        when (mode) {
            5 -> {
                DebugLog.log("DOWNLOAD_START")
                (pool as View).findViewById<TextView>(R.id.status1).text = "Iniciado"
            }
            else -> com.kdownloader.internal.a_2.a(
                pool as com.kdownloader.internal.a_2,
                CallbackRunnable(activePlayers as DownloadCallbacks, 0)
            )
        }
    }

    override fun onCompleted(path: String) {
        when (mode) {
            5 -> {
                // The path is written into the shared ref so the owner of fileNameRef can read the
                // completed file later.
                DebugLog.log("DOWNLOAD_COMPLETED: $path")
                (metricsListeners as ObjectRef<String?>).element = path
                val completedView = metrics as View
                completedView.findViewById<TextView>(R.id.file_name1).text = path
                completedView.findViewById<TextView>(R.id.status1).text = "Completo"
                completedView.findViewById<TextView>(R.id.progress_text1).text = "100%"
                completedView.findViewById<AppCompatButton>(R.id.open_button).visibility = View.VISIBLE
                // The delayed action runs on the main thread 1000 ms after completion.
                Handler(Looper.getMainLooper()).postDelayed(DelayedViewAction(completedView, 0), 1000L)
            }
            else -> com.kdownloader.internal.a_2.a(
                pool as com.kdownloader.internal.a_2,
                MessageCallbackRunnable(metricsListeners as DownloadCallbacks, path, 1)
            )
        }
    }

    override fun onPause() {
        when (mode) {
            5 -> {
                DebugLog.log("DOWNLOAD_PAUSED")
                (playerConfigurations as View).findViewById<TextView>(R.id.status1).text = "Paused"
            }
            else -> com.kdownloader.internal.a_2.a(
                pool as com.kdownloader.internal.a_2,
                CallbackRunnable(metrics as DownloadCallbacks, 1)
            )
        }
    }

    override fun onError(error: String) {
        when (mode) {
            5 -> {
                DebugLog.log("DOWNLOAD_ERROR: $error")
                val errorView = eventListeners as View
                errorView.findViewById<TextView>(R.id.status1).text = "Erro : $error"
                // On error the progress bar and its text are reset to zero.
                errorView.findViewById<ProgressBar>(R.id.progressBar1).progress = 0
                errorView.findViewById<TextView>(R.id.progress_text1).text = "0%"
            }
            else -> com.kdownloader.internal.a_2.a(
                pool as com.kdownloader.internal.a_2,
                MessageCallbackRunnable(eventListeners as DownloadCallbacks, error, 0)
            )
        }
    }

    override fun onProgress(progress: Int) {
        when (mode) {
            5 -> {
                StringSupport.logWithNumber(progress, "DOWNLOAD_PROGRESS: ", "%")
                val progressView = activePlayers as View
                progressView.findViewById<TextView>(R.id.status1).text = "Baixando..."
                progressView.findViewById<ProgressBar>(R.id.progressBar1).progress = progress
                progressView.findViewById<TextView>(R.id.progress_text1).text = "$progress%"
            }
            else -> com.kdownloader.internal.a_2.a(
                pool as com.kdownloader.internal.a_2,
                ProgressCallbackRunnable(playerConfigurations as DownloadCallbacks, progress)
            )
        }
    }

    /**
     * Adiciona a timeline do período ao mapa, usando a timeline conhecida quando o período não está nela.
     */
    fun putTimelineIfKnown(
        builder: ImmutableMap.Builder<PeriodId, MediaTimeline>,
        periodId: PeriodId?,
        timeline: MediaTimeline
    ) {
        // A null id adds nothing.
        if (periodId != null) {
            // The current timeline is preferred when it contains the period. Otherwise the
            // previously stored timeline is used, and an id found in neither is left out.
            if (timeline.indexOfPeriod(periodId.periodUid) != -1) {
                builder.put(periodId, timeline)
                return
            }
            val knownTimeline = (playerConfigurations as ImmutableMap<PeriodId, MediaTimeline>)[periodId]
            if (knownTimeline != null) {
                builder.put(periodId, knownTimeline)
            }
        }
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
        lifecycleSource: LifecycleSource?,
        listener: PlayerEventListener?
    ): PlaybackPlayer {
        val startTime = System.currentTimeMillis()
        // Releasing first returns any player already held under this id to the pool. If it was not
        // expired and its configuration has the same hash, the lookup below can take that same
        // instance straight back out.
        releasePlayer(playerId)

        // Obter player do pool ao invés de criar novo
        val exoPlayerPool = pool as ExoPlayerPool
        val inUsePlayers = exoPlayerPool.inUsePlayers as ConcurrentHashMap<String, PooledPlayer>
        // totalBorrows is counted before the hit or miss branch, so totalBorrows always equals
        // poolHits plus poolMisses after each call.
        exoPlayerPool.totalBorrows += 1L
        val configHash = configuration.hashCode()
        DebugLog.log("PlayerPool: Tentando emprestar player para playerId=$playerId, config=$configHash")
        // Pool queues are keyed by configuration.hashCode(), so any two configurations with equal
        // hashes borrow from and return to the same queue.
        val queue = (exoPlayerPool.availablePlayers as ConcurrentHashMap<Int, ConcurrentLinkedQueue<PooledPlayer>>)[configHash]
        var pooled: PooledPlayer? = null
        if (queue != null) {
            // Expired entries found while searching are released and dropped. The loop stops at
            // the first live entry or when the queue runs dry, so one borrow can clear several
            // stale players.
            while (!queue.isEmpty()) {
                val candidate = queue.poll()
                if (candidate != null && !candidate.isExpired()) {
                    pooled = candidate
                    break
                }
                if (candidate != null) {
                    ExoPlayerPool.releasePlayer(candidate.player)
                    DebugLog.log("PlayerPool: Player expirado removido do pool")
                }
            }
        }
        val exoPlayer: PlaybackEngine
        if (pooled != null) {
            exoPlayer = pooled.player
            pooled.lastUsedAt = System.currentTimeMillis()
            inUsePlayers[playerId] = pooled
            exoPlayerPool.poolHits += 1L
            DebugLog.log("PlayerPool: HIT - Player reutilizado do pool (${exoPlayerPool.hitRate()}% hit rate)")
            // A reused player is reset before it is handed out, so no state from its previous
            // owner is carried over.
            ExoPlayerPool.resetPlayer(exoPlayer)
        } else {
            exoPlayer = configuration.createPlayer(context)
            inUsePlayers[playerId] = PooledPlayer(exoPlayer, configuration, context)
            exoPlayerPool.poolMisses += 1L
            DebugLog.log("PlayerPool: MISS - Novo player criado (${exoPlayerPool.hitRate()}% hit rate)")
        }

        // --- PerformanceMetrics Tracking ---
        val loadTime = System.currentTimeMillis() - startTime
        val recorder = metrics as MetricsRecorder
        (recorder.lock as ReentrantReadWriteLock).write {
            val playerMetrics = (recorder.playerMetrics as ConcurrentHashMap<String, PlayerMetrics>)
                .getOrPut(playerId) { PlayerMetrics(playerId) }
            playerMetrics.creationTimeMs = loadTime
            playerMetrics.lastUpdatedMs = System.currentTimeMillis()
            (recorder.eventCount as AtomicLong).incrementAndGet()
            // The per-type counter is incremented only if the map already has an entry for this
            // type; a missing type is not added here.
            val type = MetricType.PLAYER_CREATION
            (recorder.typeCounters as ConcurrentHashMap<MetricType, AtomicLong>)[type]?.incrementAndGet()
            val currentContext = context.javaClass.simpleName
            val metadata = mapOf("context" to currentContext)
            recorder.record(MetricEvent(type, playerId, loadTime, metadata, 4))
            // Creation above 1000 ms is flagged as slow. The warning is only emitted when verbose
            // logging is on.
            if (loadTime > 1000L) {
                val text = "PerformanceMetrics: Cria\u00e7\u00e3o lenta detectada - Player: $playerId, Tempo: ${loadTime}ms"
                val warning = "[WARNING] $text"
                if (AppConfig.verboseLogging) {
                    LogTask(warning, 0).execute()
                }
            }
        }
        DebugLog.log("PerformanceMetrics: Player criado - ID: $playerId, Tempo: ${loadTime}ms")

        // Log device capabilities and buffer configuration for debugging
        try {
            val capability = DeviceCapabilityDetector.getCapabilities(context)
            val deviceType = capability["capability"] as String
            val totalRAM = capability["totalRAM"] as Int
            val availableRAM = capability["availableRAM"] as Int

            DebugLog.log("Player[$playerId] configured: " +
                    "Device=$deviceType, " +
                    "Total RAM=${totalRAM}MB, " +
                    "Available RAM=${availableRAM}MB, " +
                    "Buffer=${configuration.bufferMinMs}-${configuration.bufferMaxMs}ms")
        } catch (e: Exception) {
            val errorMessage = StringSupport.prefixedMessage("Error logging player configuration: ", e.message, "text", "[ERROR] ")
            if (AppConfig.verboseLogging) {
                LogTask(errorMessage, 0).execute()
            }
        }

        (activePlayers as ConcurrentHashMap<String, PlaybackPlayer>)[playerId] = exoPlayer

        // Persiste a configuração do player
        (playerConfigurations as ConcurrentHashMap<String, PlayerConfiguration>)[playerId] = configuration

        // Vincular ao playerView se fornecido
        playerView?.let { view ->
            view.player = exoPlayer
            view.useController = configuration.showController

            // Aplicar configurações do playerView
            view.setShowBuffering(
                when (configuration.showBuffering) {
                    0 -> PlayerView.SHOW_BUFFERING_NEVER
                    1 -> PlayerView.SHOW_BUFFERING_WHEN_PLAYING
                    2 -> PlayerView.SHOW_BUFFERING_ALWAYS
                    else -> PlayerView.SHOW_BUFFERING_WHEN_PLAYING
                }
            )
            // Codes 0 to 4 map to resize modes; any other value falls back to RESIZE_MODE_FIT.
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
                    // The buffering indicator may be absent from the layout, in which case this is
                    // skipped. Colour lookup errors are swallowed so that styling never blocks
                    // playback.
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
            // The metrics listener is attached only when a caller listener is supplied, and it is
            // keyed by the same playerId.
            exoPlayer.listenerSet.add(metricsListener)
        }

        // Registrar observador no ciclo de vida se fornecido
        lifecycleSource?.let {
            // The observer is kept in metricsListeners under playerId, so releasePlayer can drop
            // it from the map.
            val observer = PlayerViewListener(playerId, this)
            (metricsListeners as ConcurrentHashMap<String, PlayerViewListener>)[playerId] = observer
            it.lifecycle().addObserver(observer)
        }

        return exoPlayer
    }

    /**
     * Método para obter estatísticas dos players (para debugging e monitoramento)
     */
    fun getStats(): Map<String, Any> {
        val players = activePlayers as ConcurrentHashMap<String, PlaybackPlayer>
        val activeCount = players.size
        val playerIds = players.keys.toList()
        // Every active player must be a PlaybackEngine for this cast to succeed.
        val playbackStates = players.mapValues { (it.value as PlaybackEngine).playbackState() }
        val exoPlayerPool = pool as ExoPlayerPool
        val availableQueues = exoPlayerPool.availablePlayers as ConcurrentHashMap<Int, ConcurrentLinkedQueue<PooledPlayer>>
        var availableCount = 0
        // The counts are read one after another, so under concurrent borrows the totals reflect
        // slightly different moments.
        for (queue in availableQueues.values) {
            availableCount += queue.size
        }
        val inUseCount = (exoPlayerPool.inUsePlayers as ConcurrentHashMap<String, PooledPlayer>).size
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
     * Retorna a lista de cores de tint para o drawable informado, ou null se não houver.
     */
    fun tintListFor(context: Context, resId: Int): ColorStateList? {
        // Exact ids are checked first. The spinner ids fall through to abc_tint_spinner, and any
        // unlisted id returns null.
        if (resId == R.drawable.abc_edit_text_material) {
            return ColorLists.fromResource(context, R.color.abc_tint_edittext)
        }
        if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return ColorLists.fromResource(context, R.color.abc_tint_switch_track)
        }
        if (resId == R.drawable.abc_switch_thumb_material) {
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val thumbColors = ThemeColors.themeAttrColorStateList(context, R.attr.colorSwitchThumbNormal)
            // A stateful theme list supplies its own disabled colour; otherwise the disabled
            // colour is derived from the attribute.
            if (thumbColors != null && thumbColors.isStateful) {
                states[0] = ThemeColors.DISABLED_STATE
                colors[0] = thumbColors.getColorForState(states[0], 0)
                states[1] = ThemeColors.CHECKED_STATE
                colors[1] = ThemeColors.themeAttrColor(context, R.attr.colorControlActivated)
                states[2] = ThemeColors.EMPTY_STATE
                colors[2] = thumbColors.defaultColor
            } else {
                states[0] = ThemeColors.DISABLED_STATE
                colors[0] = ThemeColors.disabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal)
                states[1] = ThemeColors.CHECKED_STATE
                colors[1] = ThemeColors.themeAttrColor(context, R.attr.colorControlActivated)
                states[2] = ThemeColors.EMPTY_STATE
                colors[2] = ThemeColors.themeAttrColor(context, R.attr.colorSwitchThumbNormal)
            }
            return ColorStateList(states as Array<IntArray>, colors)
        }
        if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return buttonColorStateList(context, ThemeColors.themeAttrColor(context, R.attr.colorButtonNormal))
        }
        if (resId == R.drawable.abc_btn_borderless_material) {
            return buttonColorStateList(context, 0)
        }
        if (resId == R.drawable.abc_btn_colored_material) {
            return buttonColorStateList(context, ThemeColors.themeAttrColor(context, R.attr.colorAccent))
        }
        if (resId != R.drawable.abc_spinner_mtrl_am_alpha && resId != R.drawable.abc_spinner_textfield_background_material) {
            // This relies on the mode 1 arrays: activePlayers, metricsListeners and metrics must
            // be IntArrays here.
            if (containsId(resId, activePlayers as IntArray)) {
                return ThemeColors.themeAttrColorStateList(context, R.attr.colorControlNormal)
            }
            if (containsId(resId, metricsListeners as IntArray)) {
                return ColorLists.fromResource(context, R.color.abc_tint_default)
            }
            if (containsId(resId, metrics as IntArray)) {
                return ColorLists.fromResource(context, R.color.abc_tint_btn_checkable)
            }
            if (resId == R.drawable.abc_seekbar_thumb_material) {
                return ColorLists.fromResource(context, R.color.abc_tint_seek_thumb)
            }
            return null
        }
        return ColorLists.fromResource(context, R.color.abc_tint_spinner)
    }

    /**
     * Abre o arquivo da lista a partir dos assets do aplicativo.
     */
    @Throws(IOException::class)
    fun openListSource(): StreamSource {
        val platform = PlatformHolder.current
        var manager: AssetManager? = null
        val provider: ContextProvider? = if (platform != null) platform as ContextProvider else null
        val context: Context? = provider?.applicationContext()
        if (context != null) {
            manager = context.assets
        }
        if (manager == null) {
            // A null FINGERPRINT means this is running on a plain JVM rather than a device, which
            // selects the unit-test message.
            if (Build.FINGERPRINT == null) {
                throw IOException("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test")
            }
            throw IOException("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.")
        }
        // metrics holds the asset name only in mode 2; other modes fail this cast.
        val stream = manager.open(metrics as String)
        return StreamSource(stream, SourceTimeout())
    }

    fun newBuilder(): RequestSpec {
        val builder = RequestSpec(0)
        builder.tags = emptyMap<Any?, Any?>()
        builder.url = pool as WebUrl?
        builder.method = activePlayers as String?
        builder.body = eventListeners as RequestPayload?
        val tags = metricsListeners as Map<Any?, Any?>
        // Tags are copied into a new LinkedHashMap, which keeps their order and leaves this
        // request's map untouched when the builder is edited.
        builder.tags = if (tags.isEmpty()) emptyMap<Any?, Any?>() else LinkedHashMap(tags)
        builder.headers = (playerConfigurations as HeaderList).newBuilder()
        return builder
    }

    /**
     * Lê os dois blocos da lista e libera quem aguarda a leitura, mesmo em caso de erro.
     */
    @Throws(IOException::class)
    fun readDatabase() {
        try {
            val firstSection: ByteString
            val secondSection: ByteString
            // The asset holds two sections, each preceded by a 4-byte big-endian length read by
            // readInt. For example, the bytes 00 00 00 03 followed by three data bytes give a
            // 3-byte first section.
            BufferedSources.buffer(openListSource()).use { input ->
                firstSection = input.readByteString(input.readInt().toLong())
                secondSection = input.readByteString(input.readInt().toLong())
            }
            // Both sections are published together under this object's monitor, so readers that
            // synchronize on it see either neither or both.
            synchronized(this) {
                playerConfigurations = firstSection
                eventListeners = secondSection
            }
        } finally {
            (activePlayers as CountDownLatch).countDown()
        }
    }

    /**
     * Libera o player do ID informado, devolvendo-o ao pool quando possível.
     */
    fun releasePlayer(playerId: String) {
        val listeners = eventListeners as ConcurrentHashMap<String, PlayerEventListener>
        val players = activePlayers as ConcurrentHashMap<String, PlaybackPlayer>
        val observers = metricsListeners as ConcurrentHashMap<String, PlayerViewListener>
        // The lifecycle observer entry is removed even when no player exists for this id.
        if (observers[playerId] != null) {
            observers.remove(playerId)
        }
        val player = players[playerId]
        if (player != null) {
            if (listeners[playerId] != null) {
                ArrayList<Any?>()
                (player as PlaybackEngine).stop()
            }
            val exoPlayerPool = pool as ExoPlayerPool
            val pooled = (exoPlayerPool.inUsePlayers as ConcurrentHashMap<String, PooledPlayer>).remove(playerId)
            // A player missing from inUsePlayers was never borrowed through the pool. It is
            // stopped and released instead of being queued.
            if (pooled == null) {
                val text = "PlayerPool: Tentativa de retornar player inexistente: $playerId"
                val warning = "[WARNING] $text"
                if (AppConfig.verboseLogging) {
                    LogTask(warning, 0).execute()
                }
                val engine = player as PlaybackEngine
                engine.stop()
                engine.release()
            } else {
                val engine = pooled.player
                DebugLog.log("PlayerPool: Retornando player ao pool: $playerId")
                if (!pooled.isExpired()) {
                    // A player whose playbackState() is 1 and which has a recorded playback error
                    // is discarded rather than pooled. This path clears the same three maps as the
                    // end of the method before returning.
                    if (engine.playbackState() == 1) {
                        engine.verifyThread()
                        if (engine.playbackSnapshot.playbackError != null) {
                            ExoPlayerPool.releasePlayer(engine)
                            DebugLog.log("PlayerPool: Player descartado (expirado ou em erro)")
                            players.remove(playerId)
                            (playerConfigurations as ConcurrentHashMap<String, PlayerConfiguration>).remove(playerId)
                            listeners.remove(playerId)
                            return
                        }
                    }
                    ExoPlayerPool.resetPlayer(engine)
                    val configHash = pooled.configuration.hashCode()
                    val queue = (exoPlayerPool.availablePlayers as ConcurrentHashMap<Int, ConcurrentLinkedQueue<PooledPlayer>>)
                        .getOrPut(configHash) { ConcurrentLinkedQueue() }
                    // Each configuration hash keeps at most 5 idle players. A sixth return is
                    // released instead of queued.
                    if (queue.size < 5) {
                        // lastUsedAt is refreshed on return, so expiry is measured from the moment
                        // the player became idle.
                        pooled.lastUsedAt = System.currentTimeMillis()
                        queue.offer(pooled)
                        DebugLog.log("PlayerPool: Player retornado ao pool com sucesso")
                    } else {
                        ExoPlayerPool.releasePlayer(engine)
                        DebugLog.log("PlayerPool: Pool cheio - player descartado")
                    }
                } else {
                    ExoPlayerPool.releasePlayer(engine)
                    DebugLog.log("PlayerPool: Player descartado (expirado ou em erro)")
                }
            }
        }
        // These removals run whether or not a player was found, so stale configuration and
        // listener entries for the id are always cleared.
        players.remove(playerId)
        (playerConfigurations as ConcurrentHashMap<String, PlayerConfiguration>).remove(playerId)
        listeners.remove(playerId)
    }

    /**
     * Reconstrói o mapa de timelines para os períodos da fila e os períodos em uso.
     */
    fun rebuildTimelines(timeline: MediaTimeline) {
        // Ids are deduplicated before adding, since ImmutableMap.Builder rejects duplicate keys.
        val builder = ImmutableMap.builder<PeriodId, MediaTimeline>()
        val queue = activePlayers as ImmutableList<PeriodId>
        if (queue.isEmpty()) {
            putTimelineIfKnown(builder, metricsListeners as PeriodId?, timeline)
            if ((metrics as PeriodId?) != (metricsListeners as PeriodId?)) {
                putTimelineIfKnown(builder, metrics as PeriodId?, timeline)
            }
            if ((eventListeners as PeriodId?) != (metricsListeners as PeriodId?) &&
                (eventListeners as PeriodId?) != (metrics as PeriodId?)
            ) {
                putTimelineIfKnown(builder, eventListeners as PeriodId?, timeline)
            }
        } else {
            for (index in 0 until queue.size) {
                putTimelineIfKnown(builder, queue[index], timeline)
            }
            if (!queue.contains(eventListeners as PeriodId?)) {
                putTimelineIfKnown(builder, eventListeners as PeriodId?, timeline)
            }
        }
        playerConfigurations = builder.buildOrThrow()
    }

    override fun toString(): String {
        // Only mode 7 has a custom text; every other mode uses the default.
        return when (mode) {
            7 -> {
                val tags = metricsListeners as Map<*, *>
                val builder = StringBuilder(32)
                builder.append("Request{method=")
                builder.append(activePlayers as String?)
                builder.append(", url=")
                builder.append(pool as WebUrl?)
                val headers = playerConfigurations as HeaderList
                if (headers.size != 0) {
                    builder.append(", headers=[")
                    // Values of sensitive headers are replaced by two block characters, so secrets
                    // never appear in logs.
                    headers.forEachIndexed { index, (name, value) ->
                        if (index > 0) {
                            builder.append(", ")
                        }
                        builder.append(name)
                        builder.append(':')
                        // Valores de cabeçalhos sensíveis não são exibidos
                        builder.append(if (HeaderRules.isSensitive(name)) "\u2588\u2588" else value)
                    }
                    builder.append(']')
                }
                if (tags.isNotEmpty()) {
                    builder.append(", tags=")
                    builder.append(tags)
                }
                builder.append('}').toString()
            }
            else -> super.toString()
        }
    }

    // Added for BaseApp.cleanupExoPlayers and MemoryMonitor (memory pressure): releases the idle
    // players kept in the pool; players in use are left alone.
    fun cleanup() {
        val queues = (pool as ExoPlayerPool).availablePlayers as ConcurrentHashMap<Int, ConcurrentLinkedQueue<PooledPlayer>>
        for (queue in queues.values) {
            while (true) {
                val pooled = queue.poll() ?: break
                ExoPlayerPool.releasePlayer(pooled.player)
            }
        }
        queues.clear()
        DebugLog.log("PlayerPool: players ociosos liberados")
    }
}
