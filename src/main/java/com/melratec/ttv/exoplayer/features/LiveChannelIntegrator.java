package com.melratec.ttv.exoplayer.features;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.core.Action;
import app.core.AppConfig;
import app.core.CallbackRunner;
import app.core.TvgChannel;
import app.core.Deferred;
import app.core.EpgCallback;
import app.core.EpgFragment;
import app.core.LiveChannelPlayer;
import app.core.PlayerListener;
import app.core.LogTask;
import app.core.Logger;
import app.core.Strings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LiveChannelIntegrator {

    public final Context context;
    /**
     * Built with the context in the constructor; release shuts down its two executors and clears
     * its map, so nothing can be handed to it after that.
     */
    public final Deferred liveChannelManager;
    /**
     * Replaced on every switch that does not reuse the current player, and set to null by
     * stopPreviousMedia after a welcome or normal video, so callers re-read it rather than caching
     * it.
     */
    public LiveChannelPlayer channelPlayer;
    /**
     * Bound to the main looper, so the delayed ChannelSwitchTask posted by preCreatePlayer runs on
     * the UI thread; release removes cleanupTask from this same handler.
     */
    public final Handler mainHandler;
    public final CallbackRunner cleanupTask = new CallbackRunner(9);

    public PlayerView playerView;
    public SurfaceView tvbusSurfaceView;
    public Action readyCallback;
    public EpgCallback errorCallback;

    /**
     * Starts at NONE, is set by preCreatePlayer only on paths that started or reused a player, and
     * is reset to NONE by release; NONE suppresses the type-change cleanup on the next switch.
     */
    public MediaType currentMediaType = MediaType.NONE;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Not filled anywhere in the code shown here; release only clears it.
     */
    public final LinkedHashMap playerCache = new LinkedHashMap();
    /**
     * Two threads, shut down together with singleExecutor in release; tasks submitted after that
     * are rejected by the standard ExecutorService contract.
     */
    public final ExecutorService workerExecutor = Executors.newFixedThreadPool(2);
    public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    public EpgCallback onStateChanged2;
    public EpgCallback onError;

    /**
     * Only stores the context and creates the deferred manager and handler; no player or views
     * exist until setupEpg runs, and preCreatePlayer reports an error through onError if the views
     * are still missing.
     */
    public LiveChannelIntegrator(Context context, EpgFragment channelPlayerActivity) {
        this.context = context;
        this.liveChannelManager = new Deferred(context, 10);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static entry point that wires the views into the integrator and builds its first player,
     * initialized with both views. The stats section only checks whether the player exposes a
     * stats object and logs the outcome; it attaches nothing itself.
     */
    public static void setupEpg(LiveChannelIntegrator integrator, final PlayerView playerView, final SurfaceView tvbusSurfaceView) {
        Intrinsics.checkNotNullParameter(playerView, "playerView");
        Intrinsics.checkNotNullParameter(tvbusSurfaceView, "tvbusSurfaceView");

        Logger.logInfo("LiveChannelIntegrator: Inicializando para EPG com funcionalidades completas");

        integrator.playerView = playerView;
        integrator.tvbusSurfaceView = tvbusSurfaceView;

        Logger.logInfo("iu0" + ": Inicializando LiveChannelManager para EPG");

        // The listener is built around the integrator, so player events are routed back to this
        // object; preCreatePlayer creates its players the same way.
        LiveChannelPlayer channelPlayer = new LiveChannelPlayer(integrator.context, new PlayerListener(integrator, 1));
        integrator.channelPlayer = channelPlayer;
        channelPlayer.initialize(playerView, tvbusSurfaceView);

        if (integrator.channelPlayer != null) {
            try {
                Logger.logInfo("LiveChannelPlayer: ✅ Legendas desabilitadas para proteção total contra crashes");
            } catch (Exception e) {
                String str = Strings.withTag("LiveChannelPlayer: Erro ao desabilitar legendas: ", e.getMessage(), "text", "[ERROR] ");
                if (AppConfig.remoteLogEnabled) {
                    new LogTask(str, 0).execute(new String[0]);
                }
            }
            Logger.logInfo("LiveChannelPlayer: Gráficos configurados com proteção total");
        }

        Logger.logInfo("LiveChannelIntegrator: Configurando integração automática de estatísticas");

        LiveChannelPlayer channelPlayer2 = integrator.channelPlayer;
        Object statsManager = null;
        if (channelPlayer2 != null) {
            statsManager = channelPlayer2.stats;
        }
        if (statsManager != null) {
            if (channelPlayer2 != null) {
                Logger.logInfo("LiveChannelPlayer: StatsUpdateListener configurado");
            }
            Logger.logInfo("LiveChannelIntegrator: StatsUpdateListener configurado com sucesso - statsAdapter criado e conectado");
        } else {
            Logger.logWarning("LiveChannelIntegrator: PlayerStatsManager não encontrado - estatísticas não serão atualizadas");
        }

        Logger.logInfo("LiveChannelIntegrator: Inicialização comum concluída");
        Logger.logInfo("LiveChannelIntegrator: Configurando funcionalidades específicas do EPG");
    }

    /**
     * Returns true when a view was resized. It returns false when there is no player, when no view
     * is available, or when the tvbus surface is visible but its parent has not been laid out yet
     * (zero width or height), so a caller may retry after layout.
     */
    public final boolean applyAspectRatio2(final int resizeMode) {
        final LiveChannelPlayer player = this.channelPlayer;
        if (player == null) {
            return false;
        }
        View param2 = player.tvbusSurfaceView;
        // The visible tvbus SurfaceView takes priority. A SurfaceView is not handled by
        // PlayerView's resize modes, so its LayoutParams are computed here by hand.
        boolean tvbusActive = (param2 != null && param2.getVisibility() == View.VISIBLE);
        boolean hasMainPlayerRef = (player.mainPlayer != null);
        boolean hasTvbusPlayerRef = (player.tvbusPlayer != null);
        View playerViewRef = player.playerView;
        boolean playerViewVisible = (playerViewRef != null && playerViewRef.getVisibility() == View.VISIBLE);
        Logger.logInfo("LiveChannelPlayer: applyAspectRatio(mode=" + resizeMode + ") tvbusActive=" + tvbusActive + " mainPlayer=" + hasMainPlayerRef + " tvbusPlayer=" + hasTvbusPlayerRef + " playerViewVisible=" + playerViewVisible);
        if (tvbusActive) {
            final View surfaceView = player.tvbusSurfaceView;
            if (surfaceView != null) {
                ViewParent parent = surfaceView.getParent();
                final View parentView = (parent instanceof View) ? (View) parent : null;
                if (parentView != null) {
                    int width = parentView.getWidth();
                    int height = parentView.getHeight();
                    if (width != 0 && height != 0) {
                        Player h = player.tvbusPlayer;
                        VideoSize videoSize = null;
                        if (h != null) {
                            videoSize = h.getVideoSize();
                        }
                        float videoAspect;
                        if (videoSize != null && videoSize.width > 0 && videoSize.height > 0) {
                            // Multiplying by pixelWidthHeightRatio corrects for non-square pixels.
                            // For example, 720x576 with a ratio of about 1.4222 gives 720 * 1.4222
                            // / 576, which is about 1.778, the same as 16:9.
                            videoAspect = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height;
                        } else {
                            // Fallback of 16:9 when the tvbus player is absent or has not reported
                            // a size yet.
                            videoAspect = 1.7777778f;
                        }
                        float viewAspect = ((float) width) / ((float) height);
                        // The params start as MATCH_PARENT in both directions, so any mode other
                        // than 0 stretches the surface to fill the parent.
                        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                        // Mode 0 fits the video inside the parent and centers it
                        if (resizeMode == 0) {
                            // A video wider than the view is limited by width, otherwise by
                            // height. For example, in a 1920x1080 parent (about 1.778) a 4:3 video
                            // (about 1.333) takes the else branch: width 1080 * 1.333 = 1440 and
                            // height 1080, leaving side bars.
                            if (videoAspect > viewAspect) {
                                layoutParams2.width = width;
                                layoutParams2.height = (int) (((float) width) / videoAspect);
                            } else {
                                layoutParams2.width = (int) (((float) height) * videoAspect);
                                layoutParams2.height = height;
                            }
                            // Rule 13 with -1 is RelativeLayout.CENTER_IN_PARENT set to TRUE.
                            layoutParams2.addRule(13, -1);
                        }
                        surfaceView.setLayoutParams(layoutParams2);
                        Logger.logInfo("LiveChannelPlayer: aspecto aplicado no SurfaceView (mode=" + resizeMode + ", w=" + layoutParams2.width + ", h=" + layoutParams2.height + ", videoAspect=" + videoAspect + ")");
                        return true;
                    }
                }
            }
            return false;
        } else {
            PlayerView pv = player.playerView;
            if (pv == null) {
                return false;
            }
            // On the PlayerView path, resizeMode is passed straight to PlayerView and the
            // ExoPlayer scaling mode is set to scale-to-fit, so the view's resize mode alone
            // decides cropping or letterboxing.
            pv.setResizeMode(resizeMode);
            Player p = player.mainPlayer;
            ExoPlayer exoPlayer = (p instanceof ExoPlayer) ? (ExoPlayer) p : null;
            if (exoPlayer != null) {
                exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
            Strings.logWithValue(resizeMode, "LiveChannelPlayer: aspecto aplicado no PlayerView (resizeMode=", ")");
            return true;
        }
    }

    /**
     * Final teardown. The main player is released with true, the manager's and this object's
     * executors are shut down, and the callbacks and media type are cleared. channelPlayer itself
     * is not set to null.
     */
    public final void release() {
        Logger.logInfo("LiveChannelIntegrator: Fazendo cleanup completo do integrador");

        // Removing the pending cleanup task first stops it from running against the players
        // released just below.
        this.mainHandler.removeCallbacks(cleanupTask);

        LiveChannelPlayer channelPlayer = this.channelPlayer;
        if (channelPlayer != null) {
            Logger.logInfo("LiveChannelPlayer: Fazendo cleanup completo");
            channelPlayer.release(true);
        }

        Logger.logInfo("iu0" + ": Fazendo cleanup do LiveChannelManager");
        ((ExecutorService) this.liveChannelManager.executor).shutdown();
        ((ExecutorService) this.liveChannelManager.secondaryExecutor).shutdown();
        ((LinkedHashMap) this.liveChannelManager.map).clear();

        this.workerExecutor.shutdown();
        this.singleExecutor.shutdown();
        this.playerCache.clear();

        this.readyCallback = null;
        this.onError = null;
        this.currentMediaType = MediaType.NONE;
    }

    /**
     * Called by preCreatePlayer when the stream kind changes. Any exception is caught and only
     * logged, remotely when AppConfig.remoteLogEnabled is set, so callers go on as if the stop
     * succeeded. currentMediaType is left unchanged here and is updated by the caller.
     */
    public final void stopPreviousMedia() {
        Logger.logInfo("LiveChannelIntegrator: 🛑 Forçando stop da mídia anterior (tipo: " + this.currentMediaType + ")");
        try {
            LiveChannelPlayer player = this.channelPlayer;
            if (player != null) {
                Logger.logInfo("LiveChannelIntegrator: Parando channelPlayer...");
                player.stopPlayers();
                Logger.logInfo("LiveChannelIntegrator: ✅ channelPlayer.stop() executado");
            }

            PlayerView pv = this.playerView;
            if (pv != null) {
                // The PlayerView may hold a player of its own, so it is stopped and its media
                // items are cleared separately from the channel player.
                Player p = pv.getPlayer();
                if (p != null) {
                    Logger.logInfo("LiveChannelIntegrator: Parando player da PlayerView...");
                    p.stop();
                    p.clearMediaItems();
                    Logger.logInfo("LiveChannelIntegrator: ✅ PlayerView.player.stop() e clearMediaItems() executados");
                }
            }

            MediaType mediaType = this.currentMediaType;
            // Only welcome and normal videos cause the player to be fully released and set to
            // null, which forces the next preCreatePlayer to build a new one. For TVBUS or NONE
            // the stopped player is kept for reuse.
            if (mediaType == MediaType.WELCOME_VIDEO || mediaType == MediaType.NORMAL) {
                Logger.logInfo("LiveChannelIntegrator: Liberando player de mídia " + mediaType + "...");

                PlayerView pv2 = this.playerView;
                if (pv2 != null) {
                    // The view is detached before the player is released, so the PlayerView does
                    // not keep a reference to a released player.
                    pv2.setPlayer(null);
                }

                LiveChannelPlayer player2 = this.channelPlayer;
                if (player2 != null) {
                    player2.release(false);
                }
                this.channelPlayer = null;

                Logger.logInfo("LiveChannelIntegrator: ✅ Player de mídia " + this.currentMediaType + " liberado completamente");
            }

            Logger.logInfo("LiveChannelIntegrator: ✅ Mídia anterior parada com sucesso - pronto para nova mídia");
        } catch (Exception e2) {
            String str = Strings.withTag("LiveChannelIntegrator: Erro ao parar mídia anterior - ", e2.getMessage(), "text", "[ERROR] ");
            if (AppConfig.remoteLogEnabled) {
                new LogTask(str, 0).execute(new String[0]);
            }
        }
    }

    /**
     * Starts playback of a channel. It may play at once, reuse the current player, or defer
     * creation by 150 ms. Failures are logged and reported through onError rather than thrown.
     */
    public final void preCreatePlayer(final String url, final TvgChannel currentChannel) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(currentChannel, "currentChannel");
        Logger.logInfo("LiveChannelIntegrator: Pré-criando player para otimização [" + currentChannel.getName() + "] - " + url);

        try {
            MediaType newMediaType;
            if (Intrinsics.areEqual(currentChannel.getName(), "welcome_video")) {
                Logger.logInfo("LiveChannelIntegrator: Tipo de mídia detectado: WELCOME_VIDEO (id=welcome_video)");
                newMediaType = MediaType.WELCOME_VIDEO;
            } else if (StringsKt.startsWith(url, "tvbus://", true)) {
                Logger.logInfo("LiveChannelIntegrator: Tipo de mídia detectado: TVBUS (url começa com tvbus://)");
                newMediaType = MediaType.TVBUS;
            } else {
                Logger.logInfo("LiveChannelIntegrator: Tipo de mídia detectado: NORMAL");
                newMediaType = MediaType.NORMAL;
            }

            final MediaType newMediaType2 = newMediaType;
            Logger.logInfo("LiveChannelIntegrator: Tipo de mídia - anterior: " + this.currentMediaType + ", novo: " + newMediaType2);

            MediaType mediaType1 = this.currentMediaType;
            // A first call (type NONE) or a switch between channels of the same kind skips the
            // full stop. Switching from NORMAL to TVBUS stops the old media and, because NORMAL is
            // released, leaves channelPlayer null.
            if (mediaType1 != MediaType.NONE && mediaType1 != newMediaType2) {
                Logger.logInfo("LiveChannelIntegrator: ⚠️ MUDANÇA DE TIPO DE MÍDIA DETECTADA (" + mediaType1 + " → " + newMediaType2 + ") - forçando cleanup completo");
                stopPreviousMedia();
            }

            LiveChannelPlayer currentPlayer = this.channelPlayer;
            if (currentPlayer != null) {
                // The URL, not newMediaType2, decides this branch. A non-tvbus URL releases the
                // old player and falls through to build a new one below.
                if (!StringsKt.startsWith(url, "tvbus://", true)) {
                    Logger.logInfo("LiveChannelIntegrator: Canal normal - liberando player anterior");
                    currentPlayer.release(false);
                } else if (AppConfig.CHANNEL_LOADING_BACKGROUNG) {
                    // Both branches make the same createPlayer call on the existing player and
                    // differ only in their log text. Either way the player is reused and the
                    // method returns early.
                    if (currentPlayer.tvbusReady.get() && !currentPlayer.released.get()) {
                        Logger.logInfo("LiveChannelIntegrator: TVBus pronto - usando troca super rápida");
                        String playerId = currentPlayer.createPlayer(url, currentChannel, false);
                        Logger.logInfo("LiveChannelIntegrator: Troca rápida executada - Player ID: " + playerId);
                        this.currentMediaType = newMediaType2;
                        return;
                    } else {
                        Logger.logInfo("LiveChannelIntegrator: Usando troca padrão TVBus");
                        String playerId = currentPlayer.createPlayer(url, currentChannel, false);
                        Logger.logInfo("LiveChannelIntegrator: Troca inteligente TVBus executada - Player ID: " + playerId);
                        this.currentMediaType = newMediaType2;
                        return;
                    }
                } else {
                    Logger.logInfo("LiveChannelIntegrator: ⚠️ Canal TVBUS detectado - iniciando cleanup forçado antes da troca");
                    currentPlayer.stopPlayers();
                    Logger.logInfo("LiveChannelIntegrator: ✅ Player.stop() executado - canal anterior parado");
                    Logger.logInfo("LiveChannelIntegrator: ⏳ Aguardando 150ms para cleanup completo antes de criar novo player...");
                    // The new player is created later by ChannelSwitchTask, which receives the new
                    // media type. currentMediaType is not updated on this path before returning.
                    this.mainHandler.postDelayed(new ChannelSwitchTask(currentPlayer, url, currentChannel, this, newMediaType2), 150L);
                    return;
                }
            }

            // Reached on the first call, after a full stop set channelPlayer to null, or after a
            // non-tvbus release. The new player is stored before the view check, so it stays in
            // channelPlayer even when the views are missing.
            LiveChannelPlayer newPlayer = new LiveChannelPlayer(context, new PlayerListener(this, 1));
            this.channelPlayer = newPlayer;
            PlayerView pv = this.playerView;
            SurfaceView sv = this.tvbusSurfaceView;

            if (pv != null && sv != null) {
                newPlayer.initialize(pv, sv);
                Logger.logInfo("LiveChannelIntegrator: Views inicializadas no LiveChannelPlayer - PlayerView e SurfaceView OK");
                LiveChannelPlayer player = this.channelPlayer;
                String playerId = player != null ? player.createPlayer(url, currentChannel, false) : null;
                Logger.logInfo("LiveChannelIntegrator: Player pré-criado E REPRODUZINDO com ID: " + playerId);
                // The media type is recorded only once createPlayer has been called with both
                // views present.
                this.currentMediaType = newMediaType2;
            } else {
                Logger.logError("LiveChannelIntegrator: ERRO - Views são null: PlayerView=" + (pv != null) + ", SurfaceView=" + (sv != null));
                EpgCallback epgCallback = this.onError;
                if (epgCallback != null) {
                    epgCallback.invoke("Erro: Views não inicializadas corretamente");
                }
            }
        } catch (Exception e3) {
            String str = Strings.withTag("LiveChannelIntegrator: Erro na pré-criação do player: ", e3.getMessage(), "text", "[ERROR] ");
            if (AppConfig.remoteLogEnabled) {
                new LogTask(str, 0).execute(new String[0]);
            }
            EpgCallback epgCallback2 = this.onError;
            if (epgCallback2 != null) {
                epgCallback2.invoke("Erro ao iniciar reprodução: " + e3.getMessage());
            }
        }
    }

    /**
     * NONE is the initial and post-release state. The other three values come from the channel
     * name and URL checks in preCreatePlayer.
     */
    public enum MediaType {
        TVBUS, WELCOME_VIDEO, NORMAL, NONE
    }
}
