package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.exoplayer.core.PlayerMetricsCollector;
import com.melratec.ttv.exoplayer.core.SurfaceManager;
import com.melratec.ttv.exoplayer.core.SurfaceManager$SurfaceType;
import com.melratec.ttv.exoplayer.utils.PlayerCreationHelper;
import com.melratec.ttv.exoplayer.utils.PlayerCreationHelper$PlayerType;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.tvbus.engine.TVService;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public final class LiveChannelPlayer {
    /**
     * Protocol codes kept in protocol and copied to TVBusManager when the engine starts; HLS is
     * the constructor default and also applies when a tvbus URL names no protocol.
     */
    private static final int PROTOCOL_HLS = 1;
    private static final int PROTOCOL_TS = 2;

    public final Context context;
    public final PlayerEventListener listener;
    public final TVBusManager tvbusManager;
    public final PlayerMetricsCollector metricsCollector;

    /**
     * mainPlayer serves non-TVBus URLs and is replaced on each successful createPlayer.
     * tvbusPlayer is created once by startTvbusPlayback and then reused; stopPlayers only clears
     * its media.
     */
    public ExoPlayer mainPlayer;
    public ExoPlayer tvbusPlayer;
    public PlayerView playerView;
    public SurfaceView tvbusSurfaceView;
    public PlaybackController stateManager;
    public PlayerStatsManager stats;

    public String currentUrl;
    public final AtomicBoolean released;
    /** Micro-seek lock: set while a seek on the live stream runs (PlaybackListener clears it on errors). */
    public final AtomicBoolean busy;
    /**
     * Set by startTvbusPlayback once a TVBus player exists, whether it was just created or already
     * there.
     */
    public final AtomicBoolean tvbusReady;
    /**
     * True after registerSurfaces finishes without an exception, even if neither view was set.
     * release(true) clears it after unregistering, and startTvbusPlayback registers again while it
     * is false.
     */
    public final AtomicBoolean surfacesRegistered;
    public final AtomicBoolean active;
    public final SurfaceManager surfaceManager;
    public final Handler mainHandler;

    public int protocol;

    /**
     * Per-channel counters that createPlayer zeroes on each TVBus start and forcePlayback updates.
     * They are volatile so that writes made on one thread, such as in main-looper tasks, are
     * visible on others.
     */
    public volatile long startupTime;
    public volatile long lastStartTime;
    public volatile long framesDecoded;
    public volatile long framesDropped;
    public volatile long bytesReceived;
    public volatile long lastStatsTime;
    public volatile int videoWidth;
    public volatile int videoHeight;
    public volatile int bitrate;
    public volatile int buffering;
    public volatile int errorCount;
    public volatile int retryCount;
    public volatile long restartCount;
    public volatile String statusMessage;
    public volatile int pendingProtocol;
    public volatile int pendingState;

    /**
     * Starts as an empty TvgChannel, so currentChannel is never null when release reads its name.
     */
    public TvgChannel currentChannel;
    public String currentChannelUrl;

    public LiveChannelPlayer(Context context, PlayerEventListener listener) {
        this.context = context;
        this.listener = listener;

        // Singleton do TVBusManager (verificação dupla com lock)
        TVBusManagerCompanion lock = TVBusManager.Companion;
        TVBusManager manager = TVBusManager.instance;
        if (manager == null) {
            // The second read inside the lock stops two threads that both saw null from each
            // creating a manager; the Companion object serves as the shared lock.
            synchronized (lock) {
                manager = TVBusManager.instance;
                if (manager == null) {
                    manager = new TVBusManager();
                    TVBusManager.instance = manager;
                }
            }
        }
        this.tvbusManager = manager;
        this.metricsCollector = PlayerMetricsCollector.instance.createDefault();
        this.protocol = PROTOCOL_HLS;
        this.busy = new AtomicBoolean(false);
        this.released = new AtomicBoolean(false);
        this.tvbusReady = new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.statusMessage = "";
        this.currentChannel = new TvgChannel();
        this.currentChannelUrl = "";
        PlayerManager.INSTANCE.warmUpPool();
        this.surfaceManager = SurfaceManager.Companion.getInstance();
        this.surfacesRegistered = new AtomicBoolean(false);
        // Setup that touches views or players is posted here so it runs on the main looper
        // whatever thread calls in.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.active = new AtomicBoolean(false);
    }

    /**
     * Counts a restart, stamps the start time and posts a RestartRunnable carrying restartChannel
     * to the main looper. The dev warning is logged only when AppConfig.devMode is TRUE and is
     * sent remotely only if remoteLogging is also on. Exceptions from that logging are swallowed,
     * so they do not stop the restart from being posted.
     */
    public static final void forcePlayback(LiveChannelPlayer player, boolean restartChannel) {
        Logger.logInfo("LiveChannelPlayer: forcePlayback - restartChannel: " + restartChannel);
        String text = "ForcePlayback - restartChannel: " + restartChannel;
        try {
            Boolean devMode = AppConfig.devMode;
            if (Boolean.TRUE.equals(devMode)) {
                String message = "[DEV-WARNING] ".concat(text);
                Logger.logWarning(text);
                if (AppConfig.remoteLogging) {
                    new LogTask(message, 0).execute(new String[0]);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        player.restartCount += 1L;
        player.lastStartTime = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(new RestartRunnable(player, restartChannel));
    }

    /**
     * Erros de decodificador HEVC que o dispositivo não suporta.
     */
    public static final boolean isUnsupportedHevcError(LiveChannelPlayer player, PlaybackException e) {
        // A null message or cause message becomes empty, so the joined text can always be
        // searched.
        String message = e.getMessage();
        String causeMessage = "";
        if (message == null) {
            message = "";
        }
        Throwable cause = e.getCause();
        if (cause != null) {
            String innerMessage = cause.getMessage();
            if (innerMessage != null) {
                causeMessage = innerMessage;
            }
        }
        String combined = message + " " + causeMessage;
        // Every check ignores case. Because && binds tighter than ||, the renderer-error marker
        // counts only together with video/hevc: a message with just "MediaCodecVideoRenderer
        // error" gives false, while any one of the four other markers on its own gives true.
        return StringsKt.contains(combined, "OMX.allwinner.video.decoder.hevc", true)
                || StringsKt.contains(combined, "ERROR(0x80001009)", true)
                || StringsKt.contains(combined, "format_supported=NO_EXCEEDS_CAPABILITIES", true)
                || StringsKt.contains(combined, "hvc1.2.4.L153.80", true)
                || StringsKt.contains(combined, "MediaCodecVideoRenderer error", true)
                        && StringsKt.contains(combined, "video/hevc", true);
    }

    /**
     * Only logs and posts a DispatchRunnable with this player, errno, the callback and the
     * constant 3 to the main looper; the work and the callback run inside that runnable.
     */
    public final void applyBlackout(int errno, Function0 callback) {
        Logger.logInfo("LiveChannelPlayer: Aplicando blackout para errno: " + errno);
        DispatchRunnable action = new DispatchRunnable(this, errno, callback, 3);
        mainHandler.post(action);
    }

    /**
     * Starts a channel and returns an id made of the route and the call time, tvbus_ or normal_
     * followed by System.currentTimeMillis(). The id is not stored here, and it is returned even
     * when player creation fails or before TVBus playback has begun.
     */
    public final String createPlayer(String url, TvgChannel channel, boolean controllerVisibility) {
        Logger.logInfo("LiveChannelPlayer: Criando player - URL: " + url + ", Timeshift: " + controllerVisibility);

        currentChannel = channel;

        // For a channel named exactly 24horas the cover URL is appended in parentheses, so a cover
        // c gives "24horas (c)"; any other channel stores just its name.
        AppConfig.ticket = channel.getName().equals("24horas") ? channel.getName() + " (" + channel.getCoverUrl() + ")" : channel.getName();
        // Both routes set isTrial to true and copy the provider's current value into cancelReason
        // on every call.
        AppConfig.isTrial = true;
        AppConfig.cancelReason = AppConfig.provider.value();

        // The prefix check ignores case, as LiveChannelIntegrator's media type check does.
        boolean isTVBusChannel = StringsKt.startsWith(url, "tvbus://", true);

        if (isTVBusChannel) {
            Logger.logInfo("LiveChannelPlayer: Iniciando canal TVBus - " + url);

            // Formato: "tvbus://CHANNEL_ID|PROTOCOL"
            List parts = StringsKt.split(url, new String[]{"|"}, false, 0);
            String channelId = (String) parts.get(0);
            // A protocol string other than TS or HLS leaves protocol at its previous value.
            String protocolStr = parts.size() > 1 ? (String) parts.get(1) : "HLS";

            currentChannelUrl = url;

            // Determinar protocolo
            if ("TS".equals(protocolStr)) {
                Logger.logInfo("LiveChannelPlayer: Protocolo MPEGTS");
                protocol = PROTOCOL_TS;
            } else if ("HLS".equals(protocolStr)) {
                Logger.logInfo("LiveChannelPlayer: Protocolo HLS");
                protocol = PROTOCOL_HLS;
            }

            // Counters are reset only on the TVBus route; the normal route keeps whatever values
            // were there before.
            lastStartTime = System.currentTimeMillis();
            startupTime = 0L;
            framesDecoded = 0L;
            framesDropped = 0L;
            bytesReceived = 0L;
            restartCount = 0L;
            lastStatsTime = 0L;
            videoWidth = 0;
            videoHeight = 0;
            bitrate = 0;
            buffering = 0;
            errorCount = 0;
            retryCount = 0;
            pendingProtocol = 0;
            pendingState = 0;

            statusMessage = "";

            // Posted rather than called, so the view changes run on the main looper and
            // createPlayer returns before startTvbusPlayback runs.
            mainHandler.post(() -> startTvbusPlayback(channelId));

            return "tvbus_" + System.currentTimeMillis();
        }

        Logger.logInfo("LiveChannelPlayer: Usando ExoPlayer normal");
        Logger.logInfo("LiveChannelPlayer: Iniciando canal normal - " + url + " - timeshift: " + controllerVisibility);

        // Garantir visibilidade correta
        if (tvbusSurfaceView != null)
            tvbusSurfaceView.setVisibility(View.GONE);
        if (playerView != null)
            playerView.setVisibility(View.VISIBLE);

        // The TIMESHIFT type is used when controllerVisibility is true, and LIVE_CHANNEL
        // otherwise. Only on success does the result's player become mainPlayer; on failure
        // nothing plays, mainPlayer keeps its previous player, and a normal_ id is still returned.
        PlayerResult result = PlayerCreationHelper.createPlayer(
                context,
                controllerVisibility ? PlayerCreationHelper$PlayerType.TIMESHIFT : PlayerCreationHelper$PlayerType.LIVE_CHANNEL,
                playerView,
                listener,
                null,
                "LiveChannelPlayer");

        if (PlayerCreationHelper.isSuccessful(result)) {
            mainPlayer = result.player;
            PlayerCreationHelper.finishCreation(result, "LiveChannelPlayer");

            // Configurar URL - UMA ÚNICA VEZ
            MediaItem mediaItem = MediaItem.fromUri(url);
            if (mainPlayer != null)
                mainPlayer.setMediaItem(mediaItem);

            // Controles visíveis para timeshift
            if (playerView != null)
                playerView.setUseController(controllerVisibility);

            // setMediaItem must come before prepare so the player has a source to load; play then
            // starts playback once it is ready.
            if (mainPlayer != null)
                mainPlayer.prepare();

            // Play
            if (mainPlayer != null)
                mainPlayer.play();

            Logger.logInfo("LiveChannelPlayer: Player normal configurado e reproduzindo");

        } else {
            Logger.logError("LiveChannelPlayer: Falha ao criar player normal: " + result.error);
        }

        return "normal_" + System.currentTimeMillis();
    }

    /**
     * ✅ INICIALIZAR PLAYER (conecta ao UI)
     */
    public final void initialize(PlayerView playerView, SurfaceView tvbusSurfaceView) {
        Logger.logInfo("LiveChannelPlayer: Inicializando com nova arquitetura");

        // Must run before createPlayer. The route switches and startTvbusPlayback read these
        // views, and startTvbusPlayback gives up if tvbusSurfaceView is still null.
        this.playerView = playerView;
        this.tvbusSurfaceView = tvbusSurfaceView;

        // Registrar as views de vídeo no SurfaceManager
        registerSurfaces();

        // Prefers the manager shared through PlayerStateManagerFactory.shareFromEpgFragment.
        // Otherwise it creates one under the key live_channel_player, passing the PlayerView's
        // parent only if that parent is a RelativeLayout. Because of the null check, calling
        // initialize again keeps the existing manager.
        if (stateManager == null) {
            // Tenta reutilizar o singleton existente
            stateManager = PlayerStateManagerFactory.shareFromEpgFragment();

            if (stateManager != null) {
                Logger.logInfo("LiveChannelPlayer: ✅ Reutilizando StateManager singleton");
            } else {
                ViewParent parent = this.playerView != null ? this.playerView.getParent() : null;
                stateManager = PlayerStateManagerFactory.getOrCreate(
                        context,
                        parent instanceof RelativeLayout ? (RelativeLayout) parent : null,
                        "live_channel_player");
                Logger.logInfo("LiveChannelPlayer: ✅ Novo StateManager criado");
            }
        }

        // Wiring runs only while stats is null and the PlayerView's parent is a ViewGroup. Without
        // such a container, stats still holds the getInstance result, but the bridge, metrics
        // collection and TVBus callback are skipped, and a later initialize skips them too because
        // stats is no longer null.
        if (stats == null) {
            // Inicializar PlayerStatsManager
            stats = PlayerStatsManager.Companion.getInstance();
            ViewParent parent = this.playerView != null ? this.playerView.getParent() : null;
            ViewGroup container = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (container != null) {
                if (stats != null) {
                    stats.initializeWithViewBinding(container);
                }
                Logger.logInfo("LiveChannelPlayer: ✅ StatsManager inicializado");

                try {
                    // 1. Conectar PlayerMetricsCollector ↔ StatsManager
                    PlayerStatsManager statsManager = stats;
                    if (statsManager != null) {
                        StatsBridge bridge = new StatsBridge(statsManager);
                        synchronized (metricsCollector.listeners) {
                            metricsCollector.listeners.add(bridge);
                        }
                        Logger.logInfo("PlayerMetricsCollector: StatsUpdateListener registrado");
                        Logger.logInfo("LiveChannelPlayer: ✅ Ponte StatsManager ↔ MetricsCollector criada");
                    }

                    // 2. Iniciar o coletor
                    metricsCollector.startMetricsCollection();
                    Logger.logInfo("LiveChannelPlayer: ✅ Coleta de métricas iniciada");

                    // 3. Registrar callback único no TVBusManager
                    ListenerAdapter adapter = new ListenerAdapter(this, 19);
                    tvbusManager.callback = adapter;
                    Logger.logInfo("LiveChannelPlayer: ✅ Callback UNIFICADO TVBus configurado");

                } catch (Exception e) {
                    String message = "[ERROR] ".concat(
                            "LiveChannelPlayer: ❌ Erro ao configurar conexão de stats: " + e.getMessage());
                    if (AppConfig.remoteLogging) {
                        new LogTask(message, 0).execute(new String[0]);
                    }
                }
            } else {
                String message = "[ERROR] ".concat("LiveChannelPlayer: ❌ Não foi possível inicializar StatsManager");
                if (AppConfig.remoteLogging) {
                    new LogTask(message, 0).execute(new String[0]);
                }
            }
        }
        Logger.logInfo("LiveChannelPlayer: Inicialização completa");
    }

    /**
     * Registers each non-null view under a fixed id, main_player_view or tvbus_surface_view, and
     * release later uses those ids to release and unregister them. The flag becomes true even if
     * both views are null, and false if registration throws.
     */
    public final void registerSurfaces() {
        try {
            if (playerView != null) {
                Logger.logInfo("LiveChannelPlayer: PlayerView registrada: "
                        + surfaceManager.registerSurface(playerView, SurfaceManager$SurfaceType.PLAYER_VIEW, "main_player_view"));
            }
            if (tvbusSurfaceView != null) {
                Logger.logInfo("LiveChannelPlayer: TVBus SurfaceView registrada: "
                        + surfaceManager.registerSurface(tvbusSurfaceView, SurfaceManager$SurfaceType.SURFACE_VIEW_TVBUS, "tvbus_surface_view"));
            }
            surfacesRegistered.set(true);
        } catch (Exception e) {
            String message = "[ERROR] ".concat("LiveChannelPlayer: Erro ao inicializar SurfaceManager: " + e.getMessage());
            if (AppConfig.remoteLogging) {
                new LogTask(message, 0).execute(new String[0]);
            }
            surfacesRegistered.set(false);
        }
    }

    /**
     * ✅ INICIAR PLAYBACK TVBUS
     */
    public final void startTvbusPlayback(String channelId) {
        // Runs on the main looper. It returns at once if no TVBus SurfaceView was attached, and
        // while the view has no parent it posts itself again every 16 ms, waiting for as long as
        // the view stays outside a layout.
        SurfaceView surfaceView = tvbusSurfaceView;
        if (surfaceView == null) {
            String message = "[ERROR] ".concat("LiveChannelPlayer: SurfaceView é null");
            if (AppConfig.remoteLogging) {
                new LogTask(message, 0).execute(new String[0]);
            }
            return;
        }

        if (surfaceView.getParent() == null) {
            String message = "[WARNING] ".concat("LiveChannelPlayer: SurfaceView sem parent - aguardando...");
            if (AppConfig.remoteLogging) {
                new LogTask(message, 0).execute(new String[0]);
            }
            mainHandler.postDelayed(() -> startTvbusPlayback(channelId), 16L);
            return;
        }

        // Configurar SurfaceView
        surfaceView.setVisibility(View.VISIBLE);
        // Only the TVBus surface is shown; the PlayerView is hidden so the two outputs are not
        // visible together.
        if (playerView != null)
            playerView.setVisibility(View.GONE);

        // The screen is kept on while this surface plays, and the buffer is fixed at 1920x1080
        // whatever the view's size.
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder != null)
            holder.setKeepScreenOn(true);
        SurfaceHolder sizedHolder = surfaceView.getHolder();
        if (sizedHolder != null)
            sizedHolder.setFixedSize(1920, 1080);
        Logger.logInfo("LiveChannelPlayer: SurfaceView configurada");

        Logger.logInfo("LiveChannelPlayer: Inicializando TVBus com SurfaceView pronta");

        // Registrar as surfaces se ainda não foram registradas
        if (!surfacesRegistered.get()) {
            registerSurfaces();
        }

        // Inicializar TVBus pelo TVBusManager (idempotente)
        boolean initFailed = false;
        // initialized is checked again inside. prepare and startEngine run only while it is false,
        // and it is set only after both succeed, so an exception leaves it false and the next
        // start tries again.
        if (!tvbusManager.initialized.get()) {
            int currentProtocol = protocol;
            AtomicBoolean initialized = tvbusManager.initialized;
            try {
                if (initialized.get()) {
                    Logger.logInfo("[TVBusManager] Já inicializado, reutilizando instância");
                } else {
                    // The protocol chosen by createPlayer reaches the manager only here, before
                    // the first engine start; once the engine is initialized, later protocol
                    // changes are not passed on by this method.
                    tvbusManager.protocol = currentProtocol;
                    Logger.logInfo("[TVBusManager] Inicializando com protocolo: " + currentProtocol);
                    TVBusManager.prepare(context);
                    tvbusManager.startEngine();
                    initialized.set(true);
                    Logger.logInfo("[TVBusManager] ✅ Inicialização concluída");
                }
            } catch (Exception e) {
                String message = "[ERROR] ".concat("[TVBusManager] ❌ Erro na inicialização: " + e.getMessage());
                if (AppConfig.remoteLogging) {
                    new LogTask(message, 0).execute(new String[0]);
                }
                String failure = "[ERROR] ".concat("LiveChannelPlayer: Falha ao inicializar TVBusManager");
                if (AppConfig.remoteLogging) {
                    new LogTask(failure, 0).execute(new String[0]);
                }
                initFailed = true;
            }
        }

        // On init failure no player is created, but PlayerCallRunnable is still posted after 50 ms. The
        // TVBus player is created once and reused across channels; tvbusReady is set on both
        // paths.
        if (!initFailed) {
            // Iniciar coleta de métricas TVBus
            metricsCollector.startMetricsCollection();

            // Criar o player TVBus se ainda não existir
            if (tvbusPlayer == null) {
                // Created with no view and no event listener, and its own PlaybackListener is
                // attached after success. On failure tvbusPlayer stays null and tvbusReady is
                // untouched, so the next start tries to create it again.
                PlayerResult result = PlayerCreationHelper.createPlayer(
                        context,
                        PlayerCreationHelper$PlayerType.LIVE_CHANNEL,
                        null,
                        null,
                        null,
                        "LiveChannelPlayer-TVBus");

                if (!PlayerCreationHelper.isSuccessful(result)) {
                    String message = "[ERROR] ".concat("LiveChannelPlayer: Falha ao criar player TVBus");
                    if (AppConfig.remoteLogging) {
                        new LogTask(message, 0).execute(new String[0]);
                    }
                } else {
                    ExoPlayer player = result.player;
                    tvbusPlayer = player;
                    if (player != null) {
                        PlaybackListener playerListener = new PlaybackListener(this, 0);
                        player.addListener(playerListener);
                    }
                    Logger.logInfo("LiveChannelPlayer: ✅ TVBus player criado via nova arquitetura");
                    tvbusReady.set(true);
                }
            } else {
                tvbusReady.set(true);
            }
        }

        // Continuar após 50 ms
        mainHandler.postDelayed(new PlayerCallRunnable(this, channelId, 2), 50L);
    }

    /**
     * ✅ LIMPEZA COMPLETA DE RECURSOS COM CONTROLE DO StateManager
     */
    public final void release(boolean stopTVService) {
        // stopTVService chooses between full shutdown and a channel switch. Both stop playback,
        // hand the players to PlaybackRegistry and release surfaces. Only true also stops PiP,
        // unregisters surfaces, releases the state and stats managers, stops the TVService and
        // cleans up the engine; false just drops the stateManager reference and stops the current
        // engine channel.
        Logger.logInfo("LiveChannelPlayer: Liberando recursos - stopTVService: " + stopTVService);
        try {
            // 1. Parar players
            stopPlayers();

            if (stopTVService) {
                PipOverlayController.stopPip();
            }

            ConcurrentHashMap players = PlaybackRegistry.resources;
            EmptyList emptyList = EmptyList.INSTANCE;
            // Each player, plus an empty background slot, goes to PlaybackRegistry under a fixed
            // key with no extra views. The mainPlayer and tvbusPlayer fields keep their references
            // afterwards.
            PlaybackRegistry.release(
                    mainPlayer,
                    "main_player",
                    playerView,
                    emptyList,
                    "LiveChannelPlayer-Main");
            PlaybackRegistry.release(tvbusPlayer,
                    "tvbus_player",
                    null,
                    emptyList,
                    "LiveChannelPlayer-TVBus");
            PlaybackRegistry.release(null,
                    "background_player",
                    null,
                    emptyList,
                    "LiveChannelPlayer-Background");

            // 2. Liberar surfaces no SurfaceManager
            if (surfacesRegistered.get()) {
                // Surfaces are released on both paths but unregistered only on full shutdown, so
                // after a channel switch the ids stay registered and surfacesRegistered stays
                // true.
                surfaceManager.releaseSurface("main_player_view", stopTVService);
                surfaceManager.releaseSurface("tvbus_surface_view", stopTVService);
                if (stopTVService) {
                    surfaceManager.unregisterSurface("main_player_view");
                    surfaceManager.unregisterSurface("tvbus_surface_view");
                    surfacesRegistered.set(false);
                }
            }

            // 3. Limpar StateManager APENAS se estiver completamente encerrando
            if (stopTVService) {
                if (stateManager != null) {
                    stateManager.release();
                }
                stateManager = null;

                if (stats != null) {
                    stats.cleanup();
                }
                stats = null;
                Logger.logInfo("LiveChannelPlayer: Managers limpos (stopTVService=true)");
            } else {
                // Apenas desconecta
                stateManager = null;
                Logger.logInfo("LiveChannelPlayer: Managers desconectados mas não limpos (stopTVService=false)");
            }

            // 4. Parar TVService se for parada completa
            if (stopTVService) {
                // The service is stopped only when context is a MainActivity; with any other
                // Context, TVService keeps running.
                MainActivity activity = (context instanceof MainActivity) ? (MainActivity) context : null;
                if (activity != null) {
                    activity.stopService(new Intent(context, TVService.class));
                }
            }

            // 5. Limpar TVBus via TVBusManager APENAS se estiver completamente encerrando
            if (stopTVService) {
                tvbusManager.cleanup();
            } else {
                tvbusManager.stopChannel();
            }

            // 6. Limpar estados
            currentUrl = null;

            PlaybackRegistry.unregister(
                    "live_channel_player_" + currentChannel.getName() + "_" + System.currentTimeMillis());

            // On full shutdown stopChannel runs once more after cleanup, and a LiveChannelTask
            // with the constant 2 is posted to the main looper.
            if (stopTVService) {
                tvbusManager.stopChannel();
                mainHandler.post(new LiveChannelTask(2, this));
            }
        } catch (Exception e) {
            String message = "[ERROR] ".concat("LiveChannelPlayer: Erro durante release: " + e.getMessage());
            if (AppConfig.remoteLogging) {
                new LogTask(message, 0).execute(new String[0]);
            }
        }
    }

    /**
     * ✅ PARAR PLAYERS (sem limpar TVService)
     */
    public final void stopPlayers() {
        Logger.logInfo("LiveChannelPlayer: Parando players");

        // Each player is stopped and its media cleared, but the instance is kept, so a later start
        // must set a new media item.
        ExoPlayer tvbus = tvbusPlayer;
        if (tvbus != null) {
            tvbus.stop();
            tvbus.clearMediaItems();
        }

        ExoPlayer main = mainPlayer;
        if (main != null) {
            main.stop();
            main.clearMediaItems();
        }

        // The engine channel is stopped even when only the normal route was playing, but the
        // engine itself stays initialized.
        tvbusManager.stopChannel();
        currentUrl = null;

        // Esconder SurfaceView mas não destruir
        if (tvbusSurfaceView != null) {
            tvbusSurfaceView.setVisibility(View.GONE);
        }

        // Esconder PlayerView mas não destruir
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }
    }

}
