/*
 * Handles ExoPlayer events for three kinds of player, with listenerType choosing how target is
 * cast: 0 as LiveChannelPlayer, 1 as TrailerPlayer, anything else as VodPlayerManager. Most
 * callbacks ignore the event for every type; the work sits in play-state, first-frame, error,
 * playback-state and video-size changes, media item transitions and position jumps. A live channel
 * has its states forwarded to its listener under the id "tvbus_main" and recovery tasks scheduled
 * on its main handler by error code. A trailer gets a delayed timeout and a software decoder
 * fallback. VOD tracks orientation, seeks and the ends of pre-VOD and main content, and on a
 * hardware video decoder failure rebuilds its player with software video, resuming where it
 * stopped.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.melratec.ttv.exoplayer.core.MediaType;
import com.melratec.ttv.exoplayer.utils.PlayerCreationHelper;
import com.melratec.ttv.exoplayer.utils.PlayerCreationHelper$PlayerType;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Player.PositionInfo;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.Formatter;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.google.android.exoplayer2.MediaItem;

public final class PlaybackListener implements Player.Listener {
    /**
     * Chooses the branch each callback runs: 0 for a live channel, 1 for a trailer, any other
     * value for VOD.
     */
    public final int listenerType;
    /**
     * The player object behind the callbacks; its runtime class must match listenerType
     * (LiveChannelPlayer, TrailerPlayer or VodPlayerManager), because the active branches cast it
     * without checking.
     */
    public final Object target;

    public PlaybackListener(Object target, int listenerType) {
        this.listenerType = listenerType;
        this.target = target;
    }

    private final void onItemListChanged(Tracks tracks) {
    }

    private final void onCuesChanged(List list) {
    }

    private final void onAvailableCommandsChanged(AudioAttributes audioAttributes) {
    }

    private final void onSkipSilenceChanged(boolean flag) {
    }

    private final void onPlayingStateChanged(boolean flag) {
    }

    private final void onDeviceMuteChanged(boolean flag) {
    }

    private final void onPositionDiscontinuityReason(MediaItem mediaItemBuilder, int value) {
    }

    private final void onMediaMetadataUpdated(MediaMetadata mediaMetadata) {
    }

    private final void onVolumeChangedFlag(DeviceInfo deviceInfo) {
    }

    private final void onDeviceVolumeChanged(DeviceInfo deviceInfo) {
    }

    private final void onDeviceStateChanged(DeviceInfo deviceInfo) {
    }

    private final void onPlayWhenReadyReason(int value, boolean flag) {
    }

    private final void onRepeatModeChanged(int value, boolean flag) {
    }

    private final void onSeekCompleted(int value, boolean flag) {
    }

    private final void onPlayerErrorChanged(PlaybackParameters playbackParameters) {
    }

    private final void onPlayerErrorDetails(PlaybackParameters playbackParameters) {
    }

    private final void onPlayerErrorCleared(PlaybackParameters playbackParameters) {
    }

    private final void onPlaybackSuppressionReason(int value) {
    }

    private final void onPlaybackParametersChanged(int value) {
    }

    private final void onPlayerStateTransition(int value) {
    }

    private final void onSubtitleChanged(int value) {
    }

    private final void onFrameDropped(int value) {
    }

    private final void onFatalPlaybackError(PlaybackException playbackException) {
    }

    private final void onRecoverableError(PlaybackException playbackException) {
    }

    private final void onCodecError(PlaybackException playbackException) {
    }

    private final void onEventFlagsChanged(int value, boolean flag) {
    }

    private final void onPlaybackSuppressed(int value, boolean flag) {
    }

    private final void onSeekSkipped(int value, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private final void onSeekStarted(int value, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private final void onCueTimingChanged(int value) {
    }

    private final void onVideoDecoderSwitch(int value) {
    }

    private final void onVideoScalingChanged(int value) {
    }

    private final void onShuffleModeChanged(boolean flag) {
    }

    private final void onStreamEnded(boolean flag) {
    }

    private final void onMetadataFlagChanged(boolean flag) {
    }

    private final void onSleepingChanged(boolean flag) {
    }

    private final void onBandwidthChanged(boolean flag) {
    }

    private final void onTrackReady(boolean flag) {
    }

    private final void onVideoSizeChangedFlags(int first, int second) {
    }

    private final void onPixelRatioChanged(int first, int second) {
    }

    private final void onViewportChanged(int first, int second) {
    }

    private final void onTimelineBuffering(int value) {
    }

    private final void onAudioSessionChanged(int value) {
    }

    private final void onTimelineChanged(int value) {
    }

    private final void onRouteChanged(Metadata metadata) {
    }

    private final void onPlaybackSpeedChanged(Metadata metadata) {
    }

    private final void onMetadataReceived(Metadata metadata) {
    }

    private final void onVideoSizeUpdated(VideoSize videoSize) {
    }

    private final void onVideoSizeReported(VideoSize videoSize) {
    }

    private final void onVolumeLevelChanged(float value) {
    }

    private final void onPitchChanged(float value) {
    }

    private final void onSpeedLimitChanged(float value) {
    }

    private final void onPlayerInfoChanged(TrackSelectionParameters trackSelectionParameters) {
    }

    private final void onPlayerInfoReceived(TrackSelectionParameters trackSelectionParameters) {
    }

    private final void onPlayerInfoCleared(TrackSelectionParameters trackSelectionParameters) {
    }

    private final void onMetadataUpdated(Tracks tracks) {
    }

    private final void onCuesUpdated(List list) {
    }

    private final void onMetadataRefreshed(Tracks tracks) {
    }

    private final void onCuesListChanged(List list) {
    }

    /**
     * Like most callbacks here, every case of this switch just returns, so the event is ignored
     * for all three player types.
     */
    @Override
    public final void onAudioSessionIdChanged(int value) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItemBuilder, int reason) {
        switch (this.listenerType) {
            case 0:
            case 1:
                return;
            default:
                // Reason 1 is Player.MEDIA_ITEM_TRANSITION_REASON_AUTO, the player moving on by
                // itself after an item ends; for VOD that is taken as the end of the pre-VOD item,
                // while seeks, repeats and playlist changes are ignored. ExoPlayer also reports
                // such an advance to onPositionDiscontinuity with reason 0, which calls
                // onPreVodFinished as well, so it can run twice for one transition.
                if (reason == 1) {
                    Logger.logInfo("Transição de MediaItem detectada - possível fim do PREVOD");
                    VodPlayerManager.onPreVodFinished((VodPlayerManager) this.target);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        switch (this.listenerType) {
            case 0: {
                LiveChannelPlayer liveChannelPlayer = (LiveChannelPlayer) this.target;
                // The live listener hears every change, but onPlaying fires only on a change to
                // true.
                liveChannelPlayer.listener.onPlayingStateChanged("tvbus_main", isPlaying);
                if (isPlaying) {
                    liveChannelPlayer.listener.onPlaying("tvbus_main");
                    return;
                }
                return;
            }
            case 1:
                if (isPlaying) {
                    TrailerPlayer trailerPlayer = (TrailerPlayer) this.target;
                    // The trailer timeout is armed only while neither retryPending nor
                    // softwareFallback is set; onRenderedFirstFrame sets retryPending, so once a
                    // frame has shown no new timeout is armed.
                    if (!trailerPlayer.retryPending && !trailerPlayer.softwareFallback) {
                        // Each qualifying play event calls cancelTimeout, then stores a fresh
                        // ShowRunnable in timeoutTask and posts it 3000 ms out on mainHandler, so
                        // timeoutTask always holds the newest one.
                        trailerPlayer.cancelTimeout();
                        ShowRunnable showRunnable = new ShowRunnable(trailerPlayer, 11);
                        trailerPlayer.timeoutTask = showRunnable;
                        trailerPlayer.mainHandler.postDelayed(showRunnable, 3000L);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Track changes are ignored for every player type.
     */
    @Override
    public final void onTracksChanged(Tracks tracks) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onIsLoadingChanged(boolean flag) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        switch (this.listenerType) {
            case 0:
            case 1:
                return;
            default:
                VodPlayerManager vodPlayerManager = (VodPlayerManager) this.target;
                int width = videoSize.width;
                // A zero width or height means the size is not known yet, so no orientation is
                // decided.
                if (width == 0 || videoSize.height == 0) {
                    return;
                }
                int rotation = videoSize.unappliedRotationDegrees;
                // A 90 or 270 degree rotation the renderer has not applied swaps the axes: a
                // 1920x1080 stream with rotation 90 is treated as 1080x1920.
                int rotated = (rotation == 90 || rotation == 270) ? 1 : 0;
                int displayWidth = rotated != 0 ? videoSize.height : width;
                int displayHeight = rotated != 0 ? width : videoSize.height;
                // Vertical when the shown width, scaled by the pixel aspect ratio, is below the
                // height: 1080 * 1.0 < 1920 is vertical. Non-square pixels count, so 1080x1440
                // with ratio 1.5 gives 1620, which is not below 1440, and stays horizontal.
                boolean vertical = ((float) displayWidth) * videoSize.pixelWidthHeightRatio < ((float) displayHeight);
                // cachedFlag holds the last orientation; an unchanged one returns here, so the
                // layout task is posted only when the orientation differs from it.
                if (Intrinsics.areEqual(vodPlayerManager.cachedFlag, vertical)) {
                    return;
                }
                vodPlayerManager.cachedFlag = vertical;
                Logger.logInfo("Orientação do vídeo: " + (vertical ? "vertical" : "horizontal") + " (" + displayWidth + "x" + displayHeight + ")");
                PlayerStateListener playerStateListener = vodPlayerManager.mainHolder;
                if (playerStateListener != null) {
                    BaseFragment baseFragment = playerStateListener.watchFragment;
                    View view = baseFragment.rootView;
                    if (view != null) {
                        // The change reaches the watch fragment through its root view's message
                        // queue, so the layout update runs on the main thread; with no mainHolder
                        // or no rootView it is dropped.
                        view.post(new FragmentTask(5, baseFragment, vertical));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        switch (this.listenerType) {
            case 0:
            case 1:
                return;
            default:
                VodPlayerManager vodPlayerManager = (VodPlayerManager) this.target;
                long oldPositionMs = oldPosition.positionMs;
                long newPositionMs = newPosition.positionMs;
                // Reason 0 is Player.DISCONTINUITY_REASON_AUTO_TRANSITION and reason 1 is
                // DISCONTINUITY_REASON_SEEK; seek adjustments, skips, removals and internal jumps
                // are ignored.
                if (reason == 0) {
                    Logger.logInfo("Transição automática detectada - PREVOD -> Conteúdo Principal");
                    VodPlayerManager.onPreVodFinished(vodPlayerManager);
                    return;
                } else if (reason != 1) {
                    return;
                } else {
                    Logger.logInfo("Seek detectado: " + oldPositionMs + "ms -> " + newPositionMs + "ms");
                    Logger.logInfo("Seek realizado: " + Util.getStringForTime(new StringBuilder(), new Formatter(), oldPositionMs) + " -> " + Util.getStringForTime(new StringBuilder(), new Formatter(), newPositionMs));
                    // The seek target becomes the resume point even when the player is missing or
                    // its duration is unknown.
                    vodPlayerManager.resumePosition = newPositionMs;
                    Player player = vodPlayerManager.player;
                    if (player != null) {
                        long duration = player.getDuration();
                        // getDuration is negative (C.TIME_UNSET) while the length is unknown, and
                        // zero would make the fraction meaningless, so only a positive duration
                        // goes on.
                        if (duration > 0) {
                            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                            // toMinutes truncates: seeking to 2,759,000 ms of a 3,600,000 ms item
                            // gives 45 of 60 minutes.
                            long minutes = timeUnit.toMinutes(newPositionMs);
                            long totalMinutes = timeUnit.toMinutes(duration);
                            if (vodPlayerManager.mainContentView != null) {
                                Logger.logInfo("Progresso reportado: " + minutes + " minutos de " + totalMinutes);
                            }
                            Logger.logInfo("reportProgress disparado após seek: " + minutes + "min / " + totalMinutes + "min");
                            // Same example: 2,759,000 / 3,600,000 is about 0.766, logged as about
                            // 76.6% in the first line and cut to 76 by the int cast in the second.
                            float fraction = ((float) newPositionMs) / ((float) duration);
                            if (vodPlayerManager.mainContentView != null) {
                                Logger.logInfo("Conclusão reportada: " + (fraction * 100.0f) + "%");
                            }
                            Logger.logInfo("reportCompletion disparado após seek: " + ((int) (fraction * 100)) + "%");
                            // checkNextEpisode receives the raw millisecond values, not the
                            // rounded minutes or percentage.
                            vodPlayerManager.checkNextEpisode(newPositionMs, duration);
                            return;
                        }
                        return;
                    }
                    return;
                }
        }
    }

    @Override
    public final void onRepeatModeChanged(int value) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        switch (this.listenerType) {
            case 0: {
                LiveChannelPlayer liveChannelPlayer = (LiveChannelPlayer) this.target;
                // Startup time is the wall-clock gap in ms between lastStartTime and the first
                // rendered frame.
                liveChannelPlayer.startupTime = System.currentTimeMillis() - liveChannelPlayer.lastStartTime;
                View view = liveChannelPlayer.tvbusSurfaceView;
                if (view != null) {
                    // Redraws the TVBus surface now that a frame exists; skipped when no surface
                    // view is set.
                    view.invalidate();
                    return;
                }
                return;
            }
            case 1: {
                TrailerPlayer trailerPlayer = (TrailerPlayer) this.target;
                // Setting retryPending here is what keeps onIsPlayingChanged from arming the
                // timeout again.
                trailerPlayer.retryPending = true;
                trailerPlayer.cancelTimeout();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        switch (this.listenerType) {
            case 0: {
                // All diagnostics are logged before any recovery, so pendingState, tvbusReady, the
                // URL and the protocol are recorded as they stood when the error arrived.
                Logger.logError("LiveChannelPlayer: ❌ PLAYBACK ERROR DETECTADO - " + playbackException.getMessage());
                Logger.logError("LiveChannelPlayer: Error Code: " + playbackException.errorCode);
                Throwable cause = playbackException.getCause();
                Logger.logError("LiveChannelPlayer: Causa: " + (cause != null ? cause.getMessage() : null));
                Logger.logError("LiveChannelPlayer: Player State: " + ((LiveChannelPlayer) this.target).pendingState);
                Logger.logError("LiveChannelPlayer: TVBus Ready: " + ((LiveChannelPlayer) this.target).tvbusReady.get());
                Logger.logError("LiveChannelPlayer: Playback URL: " + ((LiveChannelPlayer) this.target).currentUrl);
                Logger.logError("LiveChannelPlayer: Protocol: " + ((LiveChannelPlayer) this.target).protocol);
                // busy is released if held, so the error does not leave that flag set for later
                // work.
                if (((LiveChannelPlayer) this.target).busy.get()) {
                    Logger.logWarning("[MICRO_SEEK] Erro no player - liberando lock");
                    ((LiveChannelPlayer) this.target).busy.set(false);
                }
                // The callback runs in its own try so an exception from the listener cannot stop
                // the recovery steps below.
                try {
                    ((LiveChannelPlayer) this.target).listener.onPlaybackError("tvbus_main", playbackException);
                } catch (Exception e) {
                    String message = Strings.prefixed("LiveChannelPlayer: Erro ao notificar callback: ", e.getMessage(), "text", "[ERROR] ");
                    // Remote reports are sent only while AppConfig.isConnected is true; otherwise
                    // the message is dropped.
                    if (AppConfig.isConnected) {
                        new LogTask(message, 0).execute(new String[0]);
                    }
                }
                try {
                    // The codec incompatibility check comes first; when it matches,
                    // LiveChannelTask 0 is posted at once and none of the error-code cases run.
                    if (LiveChannelPlayer.isUnsupportedHevcError((LiveChannelPlayer) this.target, playbackException)) {
                        String codecMessage = "[ERROR] ".concat("LiveChannelPlayer: Erro de compatibilidade de codec detectado");
                        if (AppConfig.isConnected) {
                            new LogTask(codecMessage, 0).execute(new String[0]);
                        }
                        LiveChannelPlayer liveChannelPlayer = (LiveChannelPlayer) this.target;
                        String deviceMessage = "[ERROR] ".concat("LiveChannelPlayer: Exibindo erro de incompatibilidade de aparelho");
                        if (AppConfig.isConnected) {
                            new LogTask(deviceMessage, 0).execute(new String[0]);
                        }
                        liveChannelPlayer.mainHandler.post(new LiveChannelTask(0, liveChannelPlayer));
                        return;
                    }
                    int errorCode = playbackException.errorCode;
                    // 2001 and 2002 are PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
                    // and ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT; their task runs after 2000 ms.
                    if (errorCode == 2001 || errorCode == 2002) {
                        Logger.logInfo("LiveChannelPlayer: Erro de rede detectado - tentando reconexão automática");
                        LiveChannelPlayer liveChannelPlayer = (LiveChannelPlayer) this.target;
                        liveChannelPlayer.mainHandler.postDelayed(new LiveChannelTask(3, liveChannelPlayer), 2000L);
                        return;
                    } else if (errorCode == 3001 || errorCode == 3002) {
                        Logger.logInfo("LiveChannelPlayer: Erro de parsing detectado - reiniciando canal");
                        LiveChannelPlayer liveChannelPlayer = (LiveChannelPlayer) this.target;
                        liveChannelPlayer.mainHandler.postDelayed(new LiveChannelTask(4, liveChannelPlayer), 3000L);
                        return;
                    } else {
                        // Every other code, decoder failures included, ends in applyBlackout.
                        String blackoutMessage = "[WARNING] ".concat("LiveChannelPlayer: Erro desconhecido - aplicando blackout");
                        if (AppConfig.isConnected) {
                            new LogTask(blackoutMessage, 0).execute(new String[0]);
                        }
                        ((LiveChannelPlayer) this.target).applyBlackout(-999, new ServiceProvider(5));
                        return;
                    }
                } catch (Exception e) {
                    // A failure inside recovery is only reported remotely when connected; no
                    // further recovery is tried.
                    String message = Strings.prefixed("LiveChannelPlayer: Erro durante tentativa de recuperação: ", e.getMessage(), "text", "[ERROR] ");
                    if (AppConfig.isConnected) {
                        new LogTask(message, 0).execute(new String[0]);
                        return;
                    }
                    return;
                }
            }
            case 1: {
                TrailerPlayer trailerPlayer = (TrailerPlayer) this.target;
                boolean useSoftwareDecoder = false;
                if (!trailerPlayer.softwareFallback) {
                    int errorCode = playbackException.errorCode;
                    // A fallback is considered only while softwareFallback is false and only for
                    // 4001 (ERROR_CODE_DECODER_INIT_FAILED) or 4003 (ERROR_CODE_DECODING_FAILED).
                    if (errorCode == 4003 || errorCode == 4001) {
                        String decoderMime = trailerPlayer.decoderMime;
                        // A null or blank decoderMime rules out the fallback.
                        if (decoderMime != null && !StringsKt.isBlank(decoderMime)) {
                            // rendererFormat exists only on ExoPlaybackException; a different
                            // exception type, a missing format or a missing MIME type leaves the
                            // fallback off, and so does an audio decoder failure because
                            // MimeTypes.isVideo must hold.
                            ExoPlaybackException exoException = playbackException instanceof ExoPlaybackException ? (ExoPlaybackException) playbackException : null;
                            Format mediaFormat = exoException != null ? exoException.rendererFormat : null;
                            String mimeType = mediaFormat != null ? mediaFormat.sampleMimeType : null;
                            if (mimeType != null) {
                                useSoftwareDecoder = MimeTypes.isVideo(mimeType);
                            }
                        }
                    }
                }
                // Trailer errors that do not qualify end here with no further handling.
                if (useSoftwareDecoder) {
                    ExoPlaybackException exoException = playbackException instanceof ExoPlaybackException ? (ExoPlaybackException) playbackException : null;
                    Format mediaFormat = exoException != null ? exoException.rendererFormat : null;
                    String mimeType = mediaFormat != null ? mediaFormat.sampleMimeType : null;
                    playbackException.getErrorCodeName();
                    // The MIME type is read again from the exception and handed to
                    // fallbackToSoftwareDecoder.
                    trailerPlayer.fallbackToSoftwareDecoder(mimeType);
                    return;
                }
                return;
            }
            default: {
                Logger.logError("Erro de reprodução: " + playbackException.getErrorCodeName() + " - " + playbackException.getMessage());
                VodPlayerManager vodPlayerManager = (VodPlayerManager) this.target;
                Context context = vodPlayerManager.context;
                boolean useSoftwareDecoder = false;
                // mediaPrepared gates the rebuild: it must be false on entry and is set true
                // before the attempt, so a second decoder failure on the software player goes
                // straight to preVodHolder.onError instead of rebuilding again.
                if (!vodPlayerManager.mediaPrepared) {
                    int errorCode = playbackException.errorCode;
                    // Same test as for trailers: a decoder init or decoding failure (4001, 4003)
                    // on a video renderer, with a non-blank url to replay.
                    if (errorCode == 4003 || errorCode == 4001) {
                        String currentUrl = vodPlayerManager.url;
                        if (currentUrl != null && !StringsKt.isBlank(currentUrl)) {
                            ExoPlaybackException exoException = playbackException instanceof ExoPlaybackException ? (ExoPlaybackException) playbackException : null;
                            Format mediaFormat = exoException != null ? exoException.rendererFormat : null;
                            String mimeType = mediaFormat != null ? mediaFormat.sampleMimeType : null;
                            if (mimeType != null) {
                                useSoftwareDecoder = MimeTypes.isVideo(mimeType);
                            }
                        }
                    }
                }
                if (useSoftwareDecoder) {
                    vodPlayerManager.mediaPrepared = true;
                    String url = vodPlayerManager.url;
                    if (url != null && !StringsKt.isBlank(url)) {
                        String fallbackMessage = "🎬 VOD_SW_FALLBACK: decoder de vídeo HW falhou (" + playbackException.getErrorCodeName() + "). Recriando player com vídeo em software.";
                        String warning = "[WARNING] ".concat(fallbackMessage);
                        if (AppConfig.isConnected) {
                            new LogTask(warning, 0).execute(new String[0]);
                        }
                        long resumeFrom;
                        try {
                            Player player = vodPlayerManager.player;
                            // The resume point is the old player's position, or resumePosition
                            // when there is no player or reading it throws.
                            resumeFrom = player != null ? player.getCurrentPosition() : vodPlayerManager.resumePosition;
                        } catch (Throwable th) {
                            resumeFrom = vodPlayerManager.resumePosition;
                        }
                        try {
                            String oldPlayerId = vodPlayerManager.vodId;
                            // Default-argument mask of the player configuration
                            int minBufferMs = (0x3fffff & 1) != 0 ? 2000 : 0;
                            // Every bit of 0x3fffff is set, so each test here and just above takes
                            // its set-bit branch: buffers of 2000, 15000, 1000 and 2000 ms,
                            // prioritizeTime true, retryMode 1, extraRetries 0, bufferRatio 1.0,
                            // connect and read timeouts of 10000 ms each, mediaType VOD and
                            // hardwareFirst false.
                            int maxBufferMs = (0x3fffff & 2) != 0 ? 15000 : 0;
                            int playbackBufferMs = (0x3fffff & 4) != 0 ? 1000 : 0;
                            int rebufferMs = (0x3fffff & 8) != 0 ? 2000 : 0;
                            boolean prioritizeTime = (0x3fffff & 0x10) != 0;
                            int retryMode = (0x3fffff & 0x20) != 0 ? 1 : 0;
                            int extraRetries = (0x3fffff & 0x40) != 0 ? 0 : 3;
                            float bufferRatio = (0x3fffff & 0x100) != 0 ? 1.0f : 0.4f;
                            long connectTimeoutMs = 30000L;
                            long readTimeoutMs = 10000L;
                            if ((0x3fffff & 0x200) != 0) {
                                connectTimeoutMs = 10000L;
                            }
                            if ((0x3fffff & 0x400) == 0) {
                                readTimeoutMs = 30000L;
                            }
                            MediaType mediaType;
                            if ((0x20000 & 0x3fffff) != 0) {
                                mediaType = MediaType.VOD;
                            } else {
                                mediaType = null;
                            }
                            boolean hardwareFirst = (0x3fffff & 0x40000) == 0;
                            Logger.logInfo("TurboRenderersFactory: Criando factory com VÍDEO forçado em software (fallback de decoder HW)");
                            // softwareVideo is set before the factory goes into
                            // PlayerConfiguration, so it is in place when createPlayer builds the
                            // new player.
                            TurboRenderersFactory turboRenderersFactory = new TurboRenderersFactory(context, true);
                            turboRenderersFactory.softwareVideo = true;
                            PlayerConfiguration playerConfiguration = new PlayerConfiguration(minBufferMs, maxBufferMs, playbackBufferMs, rebufferMs, prioritizeTime, retryMode, extraRetries, true, bufferRatio, connectTimeoutMs, readTimeoutMs, 20000, 20000, true, "ExoPlayer", true, 1, mediaType, hardwareFirst, true, turboRenderersFactory);
                            PlayerResult playerResult = PlayerCreationHelper.createPlayer(context, PlayerCreationHelper$PlayerType.VOD, vodPlayerManager.playerView, null, playerConfiguration, "VODPlayer-SWFallback");
                            // When creation fails the old player is kept untouched and the
                            // original error goes to preVodHolder.
                            if (!PlayerCreationHelper.isSuccessful(playerResult)) {
                                String failure = "[ERROR] ".concat("🎬 VOD_SW_FALLBACK: falha ao criar player de software — encaminhando erro original");
                                if (AppConfig.isConnected) {
                                    new LogTask(failure, 0).execute(new String[0]);
                                }
                                PlayerStateListener playerStateListener = vodPlayerManager.preVodHolder;
                                if (playerStateListener != null) {
                                    playerStateListener.onError(playbackException);
                                    return;
                                }
                                return;
                            }
                            // The old player is released only after the new one exists, and only
                            // if an id was recorded.
                            if (oldPlayerId != null) {
                                PlayerManager.pool.get().releasePlayer(oldPlayerId);
                            }
                            // playerInfo, player and vodId all switch to the new player together,
                            // so later calls reach it and not the released one.
                            vodPlayerManager.playerInfo = playerResult;
                            ExoPlayer newPlayer = playerResult.player;
                            vodPlayerManager.player = newPlayer;
                            vodPlayerManager.vodId = playerResult.mediaId;
                            // trackSelector becomes null when the new player has no player or its
                            // track selector is not a DefaultTrackSelector.
                            if (newPlayer != null) {
                                TrackSelector trackInfo = newPlayer.getTrackSelector();
                                vodPlayerManager.trackSelector = trackInfo instanceof DefaultTrackSelector ? (DefaultTrackSelector) trackInfo : null;
                            }
                            vodPlayerManager.attachMetadata();
                            // resumePosition is restored just before playMainContent replays the
                            // same url with mediaConfig.
                            vodPlayerManager.resumePosition = resumeFrom;
                            vodPlayerManager.playMainContent(url, vodPlayerManager.mediaConfig);
                            Logger.logInfo("🎬 VOD_SW_FALLBACK: player recriado em software; retomando de ".concat(Util.getStringForTime(new StringBuilder(), new Formatter(), resumeFrom)));
                            return;
                        } catch (Throwable th) {
                            // Any throw during the rebuild, including one from playMainContent,
                            // also sends the original error to preVodHolder.
                            String failure = Strings.prefixed("🎬 VOD_SW_FALLBACK: exceção ao recriar player — ", th.getMessage(), "text", "[ERROR] ");
                            if (AppConfig.isConnected) {
                                new LogTask(failure, 0).execute(new String[0]);
                            }
                            PlayerStateListener playerStateListener = vodPlayerManager.preVodHolder;
                            if (playerStateListener != null) {
                                playerStateListener.onError(playbackException);
                                return;
                            }
                            return;
                        }
                    }
                }
                // Errors that are not a qualifying decoder failure, or that arrive after a rebuild
                // was already tried, go straight to preVodHolder.onError; with no preVodHolder
                // they are only logged.
                PlayerStateListener playerStateListener = vodPlayerManager.preVodHolder;
                if (playerStateListener != null) {
                    playerStateListener.onError(playbackException);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onCues(List list) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean flag, int state) {
        // Only the live channel uses this callback; the states are Player.STATE_IDLE 1,
        // STATE_BUFFERING 2, STATE_READY 3 and STATE_ENDED 4.
        if (this.listenerType != 0) {
            return;
        }
        // The listener is told first, then pendingState takes the raw state, unknown values
        // included; onPlayerError logs it as the player state.
        if (state != 1) {
            if (state != 2) {
                if (state == 3) {
                    // Ready both reports the state and ends buffering, pairing with onBuffering
                    // sent for state 2.
                    Logger.logInfo("LiveChannelPlayer: TVBus player pronto");
                    ((LiveChannelPlayer) this.target).listener.onStateChanged("tvbus_main", ReadyState.INSTANCE);
                    ((LiveChannelPlayer) this.target).listener.onBufferingEnded("tvbus_main");
                } else if (state == 4) {
                    ((LiveChannelPlayer) this.target).listener.onStateChanged("tvbus_main", EndedState.INSTANCE);
                }
            } else {
                ((LiveChannelPlayer) this.target).listener.onStateChanged("tvbus_main", BufferingState.INSTANCE);
                ((LiveChannelPlayer) this.target).listener.onBuffering("tvbus_main");
            }
        } else {
            ((LiveChannelPlayer) this.target).listener.onStateChanged("tvbus_main", IdleState.INSTANCE);
        }
        ((LiveChannelPlayer) this.target).pendingState = state;
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onVolumeChanged(float value) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        switch (this.listenerType) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (this.listenerType) {
            case 0:
            case 1:
                return;
            default:
                VodPlayerManager vodPlayerManager = (VodPlayerManager) this.target;
                // Buffering triggers reportProgress each time the VOD player enters that state.
                if (state == 2) {
                    Logger.logInfo("Player STATE_BUFFERING");
                    VodPlayerManager.reportProgress(vodPlayerManager);
                    return;
                } else if (state == 4) {
                    Logger.logInfo("Player STATE_ENDED");
                    try {
                        // The end of the pre-VOD item must not count as the end of the main
                        // content.
                        if (vodPlayerManager.inPreVod) {
                            Logger.logInfo("Ignorando STATE_ENDED durante pré-VOD");
                            return;
                        }
                        VodPlaybackInfo playbackInfo = vodPlayerManager.getPlaybackState();
                        // Without playback info the end cannot be described, so only an error is
                        // reported and no callback runs.
                        if (playbackInfo == null) {
                            String message = "[ERROR] ".concat("Não foi possível obter informações da mídia ao finalizar");
                            if (AppConfig.isConnected) {
                                new LogTask(message, 0).execute(new String[0]);
                                return;
                            }
                            return;
                        }
                        Logger.logInfo("Mídia finalizada: ".concat(playbackInfo.title));
                        // Duration is truncated to whole minutes: 5,399,000 ms logs as 89.
                        Logger.logInfo("Duração total: " + TimeUnit.MILLISECONDS.toMinutes(playbackInfo.durationMs) + " minutos");
                        PreVodParams preVodParams = vodPlayerManager.playbackConfig;
                        // The next-episode callback needs a playbackConfig with the next episode
                        // enabled and a preVodView that has a next episode; otherwise the end is
                        // only logged.
                        if (preVodParams != null && preVodParams.nextEpisodeEnabled) {
                            WatchFragment watchFragment = vodPlayerManager.preVodView;
                            if (watchFragment != null && watchFragment.hasNextEpisode()) {
                                Logger.logInfo("Próximo episódio disponível - disparando callback");
                                WatchFragment nextEpisodeView = vodPlayerManager.preVodView;
                                if (nextEpisodeView != null) {
                                    nextEpisodeView.onPlaybackEnded(playbackInfo);
                                    return;
                                }
                                return;
                            }
                        }
                        Logger.logInfo("Sem próximo episódio configurado ou disponível");
                        return;
                    } catch (Exception e) {
                        // An exception while handling the end is only logged; nothing is retried.
                        String message = Strings.prefixed("Erro ao tratar finalização do playback: ", e.getMessage(), "text", "[ERROR] ");
                        if (AppConfig.isConnected) {
                            new LogTask(message, 0).execute(new String[0]);
                            return;
                        }
                        return;
                    }
                } else {
                    // Idle and ready states need no VOD handling.
                    return;
                }
        }
    }
}
