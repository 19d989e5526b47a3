/*
 * Drives one ExoPlayer for on-demand video. The constructor builds and registers the player;
 * playMedia stores the request, resets the phase flags and plays either the main content directly
 * or a pre-roll (pre-VOD) concatenated ahead of it, then reattaches listeners and starts a
 * periodic sync task on the main-thread handler. The flags inPreVod and transitionDone track the
 * pre-roll phase, which onPreVodFinished ends by restoring controls and seeking to the resume
 * point. reportProgress saves watched minutes and calls checkNextEpisode, and release tears
 * everything down and nulls the player, after which the player-dependent methods skip their work.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.melratec.ttv.R;
import com.melratec.ttv.exoplayer.features.VODPlayer$MediaType;
import com.melratec.ttv.exoplayer.utils.PlayerCreationHelper;
import com.melratec.ttv.exoplayer.utils.PlayerCreationHelper$PlayerType;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public final class VodPlayerManager implements ManagedResource {
    public final Context context;
    public final PlayerView playerView;

    /**
     * The metadata listener currently attached by attachMetadata; it is replaced on each attach
     * and handed to the registry on release.
     */
    public PlaybackMetadata playbackMetadata;
    public PlayerResult playerInfo;
    public ExoPlayer player;

    /**
     * Player id taken from the creation result, used for registry registration and getPlayerId;
     * mediaId, by contrast, identifies the content being played.
     */
    public String vodId;
    public String mediaId;
    public String title;
    /**
     * Always the main content URL, even while a pre-roll plays ahead of it.
     */
    public String url;
    public VODPlayer$MediaType mediaType = VODPlayer$MediaType.MOVIE;

    /**
     * Resume point in milliseconds, passed to seekTo; zero or less means playback starts from the
     * beginning.
     */
    public long resumePosition;
    public float playbackSpeed = 1f;

    /**
     * True while the pre-roll is playing. Together with transitionDone being false, it lets
     * onPreVodFinished run its transition, and it keeps reportProgress from saving pre-roll time
     * as watched time.
     */
    public boolean inPreVod = false;
    public boolean transitionDone = false;
    public WatchFragment preVodView;
    public PreVodParams playbackConfig;
    /**
     * Latch set once checkNextEpisode crosses its threshold; only playMedia clears it, so the
     * prompt is shown at most once per media.
     */
    public boolean nextEpisodeScheduled = false;
    public WatchFragment mainContentView;
    /**
     * Last whole minute that reportProgress synced. Comparing against it skips repeated saves
     * within the same minute; playMedia resets it to 0.
     */
    public long lastSyncMinutes = 0L;
    public boolean mediaPrepared = false;

    /**
     * Main-looper handler on which the sync task is posted and from which it is removed, so both
     * must go through this same instance.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public DefaultTrackSelector trackSelector;

    public PlayerStateListener preVodHolder;
    public PlayerStateListener mainHolder;
    public Boolean cachedFlag;

    /**
     * The pending sync task. Every place that replaces or drops it removes its callbacks first, so
     * only one task chain is scheduled.
     */
    public TaskRunnable syncRunnable;
    public MediaRequest mediaConfig;

    /**
     * Single shared listener instance; attachMetadata removes it before adding it again so
     * registrations don't stack.
     */
    public final PlaybackListener analyticsListener = new PlaybackListener(VodPlayerManager.this, 2);

    public VodPlayerManager(Context context, PlayerView playerView) {
        this.context = context;
        this.playerView = playerView;
        new Handler(Looper.getMainLooper());
        CollectionsKt.listOf(new Float[]{0.25F, 0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 1.75F, 2.0F});
        try {
            // The creation result is stored before success is checked, so the failure branch below
            // can read its error.
            boolean created = PlayerCreationHelper.isSuccessful(this.playerInfo = PlayerCreationHelper.createPlayer(context,
                    PlayerCreationHelper$PlayerType.VOD, playerView, null, null, "VODPlayer"));
            if (created) {
                this.player = playerInfo.player;
                this.vodId = playerInfo.mediaId;
                // Only a successfully created player is registered; after a failed creation the
                // player stays null.
                PlaybackRegistry.register(this, 300000L);
                ExoPlayer p = player;
                if (p != null) {
                    TrackSelector trackInfo = p.getTrackSelector();
                    // Cached copy, null when trackInfo is not a DefaultTrackSelector.
                    // getTrackSelector falls back to it only when the live lookup throws.
                    trackSelector = trackInfo instanceof DefaultTrackSelector ? (DefaultTrackSelector) trackInfo : null;
                }
                // Listeners are attached now with empty ids, because mediaId and title stay null
                // until playMedia, which attaches them again.
                attachMetadata();
                PlayerCreationHelper.finishCreation(playerInfo, "VODPlayer");
                return;
            }
            // Creation failed. The player stays null, so the playback methods skip their work, and
            // the error is logged only when debug logging is on.
            PlayerResult failed = this.playerInfo;
            String message = "[ERROR] ".concat("Falha ao criar VODPlayer: " + (failed != null ? failed.error : null));
            if (AppConfig.debugEnabled) {
                new LogTask(message, 0).execute(new String[0]);
            }
        } catch (Exception e) {
            String message = Strings.withTag("Erro ao inicializar VODPlayer: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.debugEnabled) {
                new LogTask(message, 0).execute(new String[0]);
            }
        }
    }

    public final void showControls() {
        try {
            // Mostra controles apenas para conteúdo principal
            if (playerView != null) {
                playerView.setUseController(true);
            }
            Logger.logInfo("Controles do player exibidos após PreVOD");
        } catch (Exception e) {
            String message = Strings.withTag("Erro ao mostrar controles do player: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.debugEnabled) new LogTask(message, 0).execute(new String[0]);
        }
    }

    public final void checkNextEpisode(long position, long duration) {
        Logger.logInfo("checkNextEpisodeScheduling");
        // Guards, in order: already scheduled, unknown or zero duration (reportProgress passes 0
        // when the duration isn't positive), next episode disabled in the config, and the pre-roll
        // fragment declining.
        if (nextEpisodeScheduled || duration <= 0) return;
        if (playbackConfig == null || !playbackConfig.nextEpisodeEnabled) return;
        if (preVodView == null || !preVodView.shouldPlayNextEpisode()) return;

        // Example: position 510000 ms of duration 600000 ms gives 0.85, which meets the threshold;
        // remainingSeconds is (600000 - 510000) / 1000 = 90.
        float progress = (float) position / duration;
        if (progress >= 0.85f) {
            nextEpisodeScheduled = true;
            long remainingSeconds = (duration - position) / 1000;
            if (preVodView != null) {
                Logger.logInfo("Próximo episódio agendado em " + remainingSeconds + " segundos");
                View nextEpisodeContainer = preVodView.requireView().findViewById(R.id.next_episode_container);
                if (nextEpisodeContainer != null) nextEpisodeContainer.setVisibility(View.VISIBLE);
            }
            Logger.logInfo("Próximo episódio agendado em " + remainingSeconds + " segundos");
        }
    }

    /**
     * Builds a fresh data factory and builder on every call. The declared checked exceptions
     * propagate to the play methods, which catch them as Exception.
     */
    public final MediaSource createMediaSource(String url) throws KeyStoreException, NoSuchAlgorithmException {
        SourceDataFactory dataFactory = new SourceDataFactory(context);
        return MediaSourceBuilder.create(new MediaSourceBuilder(context, dataFactory), url);
    }

    /**
     * Snapshot for callers. It returns null until a mediaId is set; a missing title or URL becomes
     * an empty string, and without a player the position, duration, playing and buffering values
     * fall back to 0 and false. State 2 is ExoPlayer's STATE_BUFFERING.
     */
    public final VodPlaybackInfo getPlaybackState() {
        String id = mediaId;
        if (id == null) return null;
        String mid = id;
        String ttl = title;
        if (ttl == null) ttl = "";
        String su = url;
        if (su == null) su = "";
        VODPlayer$MediaType mt = mediaType;
        ExoPlayer p1 = player;
        long cur = p1 != null ? p1.getCurrentPosition() : 0L;
        ExoPlayer p2 = player;
        long dur = p2 != null ? p2.getDuration() : 0L;
        long resume = resumePosition;
        ExoPlayer p3 = player;
        boolean playing = p3 != null ? p3.isPlaying() : false;
        ExoPlayer p4 = player;
        boolean buffering = p4 != null && p4.getPlaybackState() == 2;
        return new VodPlaybackInfo(mid, ttl, su, mt, cur, dur, resume, playing, buffering, playbackSpeed);
    }

    public final void playMedia(
            String mediaId,
            String title,
            String url,
            PreVodParams playbackConfig,
            MediaRequest mediaConfig,
            VODPlayer$MediaType mediaType,
            long resumePosition
    ) {
        // Read before the try, so a null playbackConfig throws to the caller instead of being
        // logged.
        String preVodUrl = playbackConfig.preVodUrl;
        Logger.logInfo("Reproduzindo mídia com configuração: " + title + " (" + mediaId + ")");

        // Log de disponibilidade do FFmpeg para diagnóstico de trilhas de áudio
        try {
            // This diagnostic has its own try catching Throwable, so a failure while querying the
            // FFmpeg extension can't stop playback setup.
            boolean available = FfmpegLibrary.isAvailable();
            String version = available ? FfmpegLibrary.getVersion() : null;
            String msg = "🔎 FFMPEG_STATE '" + title + "' -> isAvailable=" + available + " | version=" + (version != null ? version : "null") + " | " + (available ? "OK (software AC3/EAC3/DTS ativo)" : "INDISPONÍVEL (sem fallback de áudio)");
            Logger.logInfo(msg);
        } catch (Throwable t) {
            String msg = "[ERROR] ".concat(TextConcat.join("🔎 FFMPEG_STATE '", title, "' -> falha ao consultar FfmpegLibrary: ", t.getMessage(), "text"));
            if (AppConfig.debugEnabled) new LogTask(msg, 0).execute(new String[0]);
        }

        try {
            // Limpa a sincronização anterior
            if (syncRunnable != null) {
                // Cancels the previous sync task before the fields change, so it no longer runs
                // for the old media.
                handler.removeCallbacks(syncRunnable);
                syncRunnable = null;
            }

            // Atualiza configuração atual
            this.playbackConfig = playbackConfig;
            this.mediaId = mediaId;
            this.title = title;
            this.mediaType = mediaType;
            this.resumePosition = resumePosition;
            this.mediaConfig = mediaConfig;

            // Determina o que deve ser executado baseado na configuração
            boolean hasValidPreVod = preVodUrl != null &&
                    !StringsKt.isBlank(preVodUrl);

            // Reinicia o estado de reprodução
            mediaPrepared = false;
            // All phase flags are reset before either play path runs; playWithPreVod relies on
            // transitionDone already being false here.
            inPreVod = false;
            transitionDone = false;
            nextEpisodeScheduled = false;
            lastSyncMinutes = 0L;

            // The pre-roll plays only when it is enabled, not skipped, and has a non-blank URL.
            if (playbackConfig.enabled && !playbackConfig.skipPreVod && hasValidPreVod) {
                Logger.logInfo("Iniciando reprodução com pré-VOD");
                // Concatena PREVOD + conteúdo principal quando possível
                playWithPreVod(preVodUrl, url, mediaConfig);
            } else {
                // Se não há pré-VOD, vai direto para conteúdo principal
                Logger.logInfo("Iniciando reprodução direta do conteúdo principal");
                playMainContent(url, mediaConfig);
            }

            // Runs after mediaId and title are updated, so the new metadata listener carries this
            // media's ids.
            attachMetadata();

            // Inicia sincronização de watching se configurado
            if (playbackConfig.syncIntervalMs > 0) {
                startSyncWatching(playbackConfig.syncIntervalMs);
            }

            Logger.logInfo("Mídia configurada com sucesso: " + title);

        } catch (Exception e) {
            String msg = "[ERROR] ".concat(TextConcat.join("Erro ao reproduzir mídia com configuração: ", title, " - ", e.getMessage(), "text"));
            if (AppConfig.debugEnabled)
                new LogTask(msg, 0).execute(new String[0]);
            // Errors from either play path that escape their own handlers end up here, tagged with
            // the media id.
            logError(mediaId, e.getMessage() != null ? e.getMessage() : "Erro desconhecido");
        }
    }

    public final void hideControls() {
        try {
            // Oculta controles durante PreVOD
            if (playerView != null) {
                playerView.setUseController(false);
            }
            Logger.logInfo("Controles do player ocultados durante PreVOD");
        } catch (Exception e) {
            String message = Strings.withTag("Erro ao ocultar controles do player: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.debugEnabled) new LogTask(message, 0).execute(new String[0]);
        }
    }

    /**
     * Setting transitionDone to true means a later onPreVodFinished call does nothing, even when
     * this runs as the fallback from playWithPreVod.
     */
    public final void playMainContent(String contentUrl, MediaRequest mediaConfig) {
        try {
            // Atualiza a URL principal
            this.url = contentUrl;
            inPreVod = false;
            transitionDone = true;

            // Mostra controles durante conteúdo principal
            showControls();

            ExoPlayer p = player;
            if (p != null) {
                MediaSource mediaSource;
                // When mediaConfig is given, its url builds the source instead of contentUrl,
                // while this.url still records contentUrl.
                if (mediaConfig != null) {
                    MediaSourceBuilder factory = new MediaSourceBuilder(context, new SourceDataFactory(context));
                    mediaSource = MediaSourceBuilder.create(factory, mediaConfig.url);
                } else {
                    mediaSource = createMediaSource(contentUrl);
                }
                p.setMediaSource(mediaSource);
                p.prepare();
                // The resume seek is issued after prepare and before playback starts, so playback
                // begins at the saved point.
                if (resumePosition > 0) {
                    p.seekTo(resumePosition);
                    Logger.logInfo("Resumindo de posição salva: " + Util.getStringForTime(new StringBuilder(), new Formatter(), this.resumePosition));
                }
                p.setPlayWhenReady(true);
                // Refreshes the cached track selector once the new source is prepared.
                updateTrackSelector();

                Logger.logInfo("Conteúdo principal preparado e iniciado");
            }
        } catch (Exception e) {
            String message = Strings.withTag("Erro ao reproduzir conteúdo principal: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.debugEnabled)
                new LogTask(message, 0).execute(new String[0]);
            logError(this.mediaId, e.getMessage() != null ? e.getMessage() : "Erro ao reproduzir conteúdo");
        }
    }


    public final void playWithPreVod(String preVodUrl, String mainContentUrl, MediaRequest mediaConfig) {
        try {
            // inPreVod is set first so the phase is marked even if building the sources fails; the
            // resume seek is not applied here but deferred to onPreVodFinished.
            inPreVod = true;
            this.url = mainContentUrl;
            Logger.logInfo("Iniciando reprodução com PREVOD concatenado: " + preVodUrl);

            // Oculta controles durante PreVOD
            hideControls();

            ExoPlayer p = player;
            if (p != null) {
                MediaSource preVodSource = createMediaSource(preVodUrl);
                MediaSource mainSource;

                if (mediaConfig != null) {
                    MediaSourceBuilder factory = new MediaSourceBuilder(context, new SourceDataFactory(context));
                    mainSource = MediaSourceBuilder.create(factory, mediaConfig.url);
                } else {
                    mainSource = createMediaSource(mainContentUrl);
                }

                // Concatena PREVOD e conteúdo principal em uma única fonte
                ConcatenatingMediaSource concatenating = new ConcatenatingMediaSource(preVodSource, mainSource);

                p.setMediaSource(concatenating);
                p.prepare();

                p.setPlayWhenReady(true);
                updateTrackSelector();

                Logger.logInfo("PREVOD + conteúdo principal concatenados e iniciados");
            }
        } catch (Exception e) {
            String message = Strings.withTag("Erro ao reproduzir com PREVOD concatenado: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.debugEnabled)
                new LogTask(message, 0).execute(new String[0]);
            // Fallback: reproduz diretamente o conteúdo principal
            playMainContent(mainContentUrl, mediaConfig);
        }
    }

    /**
     * Replaces any running sync task. Posting runs the new task right away on the main thread
     * rather than after the first interval.
     */
    public final void startSyncWatching(long intervalMs) {
        if (syncRunnable != null) {
            handler.removeCallbacks(syncRunnable);
            syncRunnable = null;
        }
        TaskRunnable task = new TaskRunnable(VodPlayerManager.this, 3, intervalMs);
        syncRunnable = task;
        TaskRunnable runnable = syncRunnable;
        if (runnable != null) {
            handler.post(runnable);
        }
        Logger.logInfo("Sync de watching iniciado com intervalo de " + intervalMs + "ms");
    }

    public final void release() {
        Logger.logInfo("Liberando VODPlayer");
        ConcurrentHashMap registry = PlaybackRegistry.resources;

        // Libera via registry centralizado
        PlaybackRegistry.release(player, vodId, playerView, playbackMetadata != null ? CollectionsKt.listOf(playbackMetadata) : EmptyList.INSTANCE, "VODPlayer");

        // Remove runnable de sync
        if (syncRunnable != null) {
            handler.removeCallbacks(syncRunnable);
            syncRunnable = null;
        }

        // Desregistra do PlaybackRegistry
        if (vodId != null) {
            PlaybackRegistry.unregister(vodId);
        }

        // With the player nulled, later play and attach calls skip their work, isActive returns
        // false and canCleanup returns true.
        this.player = null;
        this.playbackMetadata = null;
        this.playerInfo = null;
    }

    /**
     * Swaps in a metadata listener built from the current ids. The previous one and the shared
     * analytics listener are removed before both are added back, so repeated calls (from the
     * constructor and from each playMedia) don't stack copies.
     */
    public final void attachMetadata() {
        ExoPlayer p = player;
        if (p != null) {
            PlaybackMetadata metadata = new PlaybackMetadata(
                    vodId != null ? vodId : "",
                    mediaId != null ? mediaId : "",
                    title != null ? title : ""
            );
            PlaybackMetadata previous = this.playbackMetadata;
            if (previous != null) {
                p.removeListener(previous);
            }
            p.removeListener(analyticsListener);
            this.playbackMetadata = metadata;
            p.addListener(metadata);

            p.addListener(analyticsListener);
        }
    }

    /**
     * Static so callers without an instance can use it; the context argument is the media id at
     * every call here, and nothing is logged unless debug logging is on.
     */
    public static void logError(String context, String error) {
        String msg = "[ERROR] ".concat(TextConcat.join("Tratando erro da mídia: ", context, " - ", error, "text"));
        if (AppConfig.debugEnabled) new LogTask(msg, 0).execute(new String[0]);
    }

    /**
     * Re-reads the selector from the engine on every call. It returns null without a player, and
     * falls back to the cached field only on an exception.
     */
    public final DefaultTrackSelector getTrackSelector() {
        try {
            ExoPlayer p = player;
            TrackSelector trackInfo = null;
            if (p != null) {
                trackInfo = p.getTrackSelector();
            }
            TrackSelector resolved = trackInfo;
            if (resolved instanceof DefaultTrackSelector) {
                return (DefaultTrackSelector) resolved;
            }
            return null;
        } catch (Exception e) {
            String message = Strings.withTag("Erro ao obter track selector dinâmico, usando referência cached: ", e.getMessage(), "text", "[WARNING] ");
            if (AppConfig.debugEnabled) new LogTask(message, 0).execute(new String[0]);
            return this.trackSelector;
        }
    }

    /**
     * Keeps the cached selector current. It changes only when the player returns a
     * DefaultTrackSelector that isn't equal to the cached one; a null or a different selector type
     * leaves the cache as it is.
     */
    public final void updateTrackSelector() {
        try {
            ExoPlayer p = player;
            TrackSelector trackInfo = null;
            if (p != null) {
                trackInfo = p.getTrackSelector();
            }
            TrackSelector resolved = trackInfo;
            DefaultTrackSelector selector = resolved instanceof DefaultTrackSelector ? (DefaultTrackSelector) resolved : null;

            if (selector != null && !selector.equals(trackSelector)) {
                trackSelector = selector;
                Logger.logInfo("Track selector atualizado para novo player: " + selector.hashCode());
            }
        } catch (Exception e) {
            String message = Strings.withTag("Erro ao atualizar track selector: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.debugEnabled)
                new LogTask(message, 0).execute(new String[0]);
        }
    }

    @Override
    public final void cleanup() {
        release();
    }

    @Override
    public final String describe() {
        return "VODPlayer";
    }

    /**
     * Without a vodId, it builds a fallback from the current time, so repeated calls before an id
     * exists can return different values.
     */
    public final String getPlayerId() {
        String playerId = vodId;
        if (playerId == null) {
            playerId = Strings.withPrefix(System.currentTimeMillis(), "vod_unknown_");
        }
        return playerId;
    }

    @Override
    public final boolean canCleanup() {
        // Refuses cleanup while the player is playing or buffering (state 2); with no player, or
        // when the check throws, cleanup is allowed.
        try {
            ExoPlayer p = player;
            if (p != null) {
                if (p.isPlaying() || p.getPlaybackState() == 2) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            String message = Strings.withTag("Erro ao verificar se player pode ser limpo: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.debugEnabled) new LogTask(message, 0).execute(new String[0]);
            return true;
        }
    }

    @Override
    public final boolean isActive() {
        try {
            ExoPlayer p = player;
            if (p != null) {
                ExoPlayer exo = p;
                // ExoPlayer states: 2 is buffering, 3 is ready and 4 is ended. Ready counts as
                // active when playing or when the duration is known and positive; ended counts
                // only when both duration and position are positive; idle is never active.
                int playbackState = exo.getPlaybackState();
                if (playbackState == 2) {
                    return true;
                } else if (playbackState == 3) {
                    return p.isPlaying() || exo.getDuration() > 0;
                } else if (playbackState == 4) {
                    return exo.getDuration() > 0 && exo.getCurrentPosition() > 0;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            String message = Strings.withTag("Erro ao verificar se player está ativo: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.debugEnabled) new LogTask(message, 0).execute(new String[0]);
            return false;
        }
    }

    public static final void onPreVodFinished(VodPlayerManager vodPlayerManager) {
        VodPlayerManager manager = vodPlayerManager;
        // Runs only once per pre-roll: the flags are flipped first, so a second call finds
        // transitionDone set and does nothing.
        if (manager.inPreVod && !manager.transitionDone) {
            try {
                // inicia reprodução normal do conteúdo principal
                Logger.logInfo("Transição automática: PREVOD -> Conteúdo Principal");
                manager.inPreVod = false;
                manager.transitionDone = true;

                // Mostra controles apenas para conteúdo principal
                manager.showControls();

                // Resume a posição se necessário
                if (manager.resumePosition > 0) {
                    ExoPlayer it = manager.player;
                    if (it != null) {
                        it.seekTo(manager.resumePosition);
                    }
                    Logger.logInfo("Resumindo de posição salva: " + Util.getStringForTime(new StringBuilder(), new Formatter(), manager.resumePosition));
                }

                // Navega para a view principal de forma assíncrona
                WatchFragment viewNav = manager.preVodView;

                if (viewNav != null) {
                    Logger.logInfo("Pré-VOD completado - transicionando para conteúdo principal");
                    viewNav.preVodCompleted = true;
                    // Marks the fragment's pre-roll as complete, then schedules its follow-up task
                    // on the fragment's handler 1000 ms later.
                    viewNav.mainHandler.postDelayed(new FragmentTask(viewNav, 0), 1000L);
                }
                Logger.logInfo("Transição do PREVOD concluída com sucesso");
            } catch (Exception e) {
                String message = Strings.withTag("Erro ao tratar transição do PREVOD: ", e.getMessage(), "text", "[ERROR] ");
                if (AppConfig.debugEnabled) new LogTask(message, 0).execute(new String[0]);
            }
        }
    }

    public static final void reportProgress(VodPlayerManager vodPlayerManager) {
        ExoPlayer p1 = vodPlayerManager.player;
        // Nothing is synced without a player or during the pre-roll, so pre-roll time never counts
        // as watched.
        if (p1 != null && !vodPlayerManager.inPreVod) {
            TimeUnit unit = TimeUnit.MILLISECONDS;
            ExoPlayer p = p1;
            // Example: a position of 125000 ms is 2 whole minutes, because toMinutes truncates.
            long currentMinutes = unit.toMinutes(p.getCurrentPosition());
            long durationVal = p.getDuration();
            Long duration = durationVal;
            if (duration != null) {
                Long total = duration;
                // ExoPlayer reports an unknown duration as a negative value, so this guard skips
                // the percentage until the duration is known.
                if (total.longValue() > 0) {
                    long totalMinutes = unit.toMinutes(total.longValue());
                    // Obtém o WatchFragment associado e registra progresso/conclusão
                    WatchFragment viewToNotify = vodPlayerManager.mainContentView;

                    if (viewToNotify != null) {
                        Logger.logInfo("Progresso reportado: " + currentMinutes + " minutos de " + totalMinutes);
                    }

                    float progress = (float) p.getCurrentPosition() / total.longValue();
                    if (viewToNotify != null) {
                        Logger.logInfo("Conclusão reportada: " + (progress * 100) + "%");
                    }
                }
            }
            // Saves at most once per minute change. Example: ticks at 2 min 10 s and 2 min 40 s
            // both give 2, so only the first one saves.
            if (currentMinutes != vodPlayerManager.lastSyncMinutes && duration != null && duration.longValue() > 0) {
                vodPlayerManager.lastSyncMinutes = currentMinutes;
                WatchFragment mainView = vodPlayerManager.mainContentView;
                if (mainView != null) {
                    WatchFragment viewToUpdate = mainView;
                    // Skips the save when the fragment already holds this minute.
                    if (currentMinutes != viewToUpdate.playbackStartTime) {
                        // Atualiza a referência interna
                        viewToUpdate.playbackStartTime = currentMinutes;
                        viewToUpdate.saveProgress(currentMinutes);
                    }
                }
                Logger.logInfo("Sync de watching: " + currentMinutes + " minutos");
            }
            // Passes 0 when the duration isn't positive, which checkNextEpisode rejects.
            vodPlayerManager.checkNextEpisode(p.getCurrentPosition(), duration != null ? duration.longValue() : 0L);
        }
    }
}
