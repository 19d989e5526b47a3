/*
 * Player listener that records performance metrics for one player id and relays events to a
 * PlayerEventListener. Playing-state changes are only forwarded. Errors and playback-state changes
 * update that player's PerformanceMetrics entry under the metrics write lock, record a typed
 * event, log a line and then call the callback. The previous playback state needed for a
 * transition is kept in this listener rather than read from the player, and every other callback
 * does nothing.
 */
package app.core;

import com.melratec.ttv.exoplayer.metrics.PerformanceMetrics$MetricType;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.melratec.ttv.exoplayer.metrics.PerformanceMetrics;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.MediaItem;

public final class PlayerMetricsListener implements Player.Listener {
    public final PlayerEventListener callback;
    public final PlayerManager metricsStore;
    public final String playerId;
    /**
     * Starts at 1, the idle code, so the first transition reported for a player starts from idle.
     */
    private int lastPlaybackState = 1;

    public PlayerMetricsListener(PlayerManager playerManager, String playerId, PlayerEventListener callback) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.metricsStore = playerManager;
        this.playerId = playerId;
        this.callback = callback;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        this.callback.onPlayingStateChanged(this.playerId, isPlaying);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        PlayerManager playerManager = this.metricsStore;
        PerformanceMetrics performanceMonitor = (PerformanceMetrics) playerManager.metrics;
        String message = error.getMessage();
        if (message == null) {
            message = "ExoPlayer error";
        }
        Exception exc = new Exception(message);
        performanceMonitor.getClass();
        String playerId = this.playerId;
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        ReentrantReadWriteLock reentrantReadWriteLock = performanceMonitor.lock;
        // Read holds are released so the write lock can be taken, and restored afterwards.
        ReentrantReadWriteLock.ReadLock readLock = reentrantReadWriteLock.readLock();
        // The count is taken only when this thread holds no write lock. A write holder may take
        // the write lock again, but a thread holding only read locks would block forever waiting
        // on itself.
        int readLockCount = reentrantReadWriteLock.getWriteHoldCount() == 0 ? reentrantReadWriteLock.getReadHoldCount() : 0;
        for (int i = 0; i < readLockCount; i++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = reentrantReadWriteLock.writeLock();
        writeLock.lock();
        try {
            ConcurrentHashMap playerMetrics = performanceMonitor.playerMetrics;
            // Get-or-create: if another thread inserts first, putIfAbsent returns that thread's
            // entry and it is used instead, so there is one entry per player id.
            Object entry = playerMetrics.get(playerId);
            if (entry == null) {
                entry = new PerformanceMetrics.PlayerMetrics(playerId);
                Object existing = playerMetrics.putIfAbsent(playerId, entry);
                if (existing != null) {
                    entry = existing;
                }
            }
            PerformanceMetrics.PlayerMetrics playerMetricsEntry = (PerformanceMetrics.PlayerMetrics) entry;
            // The per-player and global error counts each rise by one per error.
            playerMetricsEntry.errorCount++;
            playerMetricsEntry.lastUpdatedMs = System.currentTimeMillis();
            performanceMonitor.errorCount.incrementAndGet();
            // A metric type without a registered counter is skipped rather than failing.
            AtomicLong atomicLong = performanceMonitor.typeCounters.get(PerformanceMetrics$MetricType.ERROR_EVENT);
            if (atomicLong != null) {
                atomicLong.incrementAndGet();
            }
            // exc carries the player error's message, or the fallback text when that message was
            // null.
            String errorMessage = exc.getMessage();
            if (errorMessage == null) {
                errorMessage = "";
            }
            // The event records the exception's simple class name, which is always Exception here,
            // along with the message and a fixed context label.
            performanceMonitor.record(new PerformanceMetrics.MetricEvent(PerformanceMetrics$MetricType.ERROR_EVENT, playerId, 0L, MapsKt.mapOf(new Pair("errorType", exc.getClass().getSimpleName()), new Pair("errorMessage", errorMessage), new Pair("context", "PlayerStateListener"))));
        } finally {
            // Read holds are taken back while the write lock is still held, which the lock
            // permits, so no other writer can get in before they are restored.
            for (int i2 = 0; i2 < readLockCount; i2++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
        String text = "PerformanceMetrics: Erro - Player: " + playerId + ", Tipo: " + exc.getClass().getSimpleName() + ", Contexto: PlayerStateListener";
        Intrinsics.checkNotNullParameter(text, "text");
        String logLine = "[ERROR] ".concat(text);
        // The error line is logged only when AppConfig.verboseLogging is on.
        if (AppConfig.verboseLogging) {
            new LogTask(logLine, 0).execute(new String[0]);
        }
        // The callback gets the original PlaybackException, not the Exception built above.
        this.callback.onPlaybackError(playerId, error);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        LabeledValue buffering = BufferingState.INSTANCE;
        LabeledValue ended = EndedState.INSTANCE;
        LabeledValue ready = ReadyState.INSTANCE;
        LabeledValue idle = IdleState.INSTANCE;
        // Codes 1 to 4 map to idle, buffering, ready and ended; any other code is treated as idle.
        LabeledValue newState = playbackState == 1 ? idle : playbackState == 2 ? buffering : playbackState == 3 ? ready : playbackState == 4 ? ended : idle;
        PlayerManager playerManager = this.metricsStore;
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) playerManager.activePlayers;
        String playerId = this.playerId;
        ExoPlayer player = (ExoPlayer) concurrentHashMap.get(playerId);
        // The from-state is the last state reported for the player registered under playerId.
        // With no registered player it is idle.
        int state = player != null ? this.lastPlaybackState : 1;
        // The new code is stored before the metrics are written, so the next call uses it as its
        // from-state.
        this.lastPlaybackState = playbackState;
        // The from-state uses the same mapping; for example, a stored 2 gives buffering.
        LabeledValue previousState = state != 1 ? state != 2 ? state == 3 ? ready : state == 4 ? ended : idle : buffering : idle;
        PerformanceMetrics performanceMonitor = (PerformanceMetrics) playerManager.metrics;
        LabeledValue toState = newState;
        performanceMonitor.getClass();
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        ReentrantReadWriteLock reentrantReadWriteLock = performanceMonitor.lock;
        LabeledValue fromState = previousState;
        // Read holds are released so the write lock can be taken, and restored afterwards.
        ReentrantReadWriteLock.ReadLock readLock = reentrantReadWriteLock.readLock();
        // This is the same release-and-restore as in onPlayerError, because a read hold
        // cannot be upgraded.
        int readLockCount = reentrantReadWriteLock.getWriteHoldCount() == 0 ? reentrantReadWriteLock.getReadHoldCount() : 0;
        for (int i = 0; i < readLockCount; i++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = reentrantReadWriteLock.writeLock();
        writeLock.lock();
        try {
            ConcurrentHashMap playerMetrics = performanceMonitor.playerMetrics;
            Object entry = playerMetrics.get(playerId);
            if (entry == null) {
                entry = new PerformanceMetrics.PlayerMetrics(playerId);
                Object existing = playerMetrics.putIfAbsent(playerId, entry);
                if (existing != null) {
                    entry = existing;
                }
            }
            PerformanceMetrics.PlayerMetrics playerMetricsEntry = (PerformanceMetrics.PlayerMetrics) entry;
            // Each call appends one (from, to) pair, so repeated reports of the same state still
            // add entries.
            Pair stateTransition = new Pair(fromState, toState);
            playerMetricsEntry.transitions.add(stateTransition);
            performanceMonitor.transitionCount.incrementAndGet();
            AtomicLong atomicLong = performanceMonitor.typeCounters.get(PerformanceMetrics$MetricType.STATE_TRANSITION);
            if (atomicLong != null) {
                atomicLong.incrementAndGet();
            }
            performanceMonitor.record(new PerformanceMetrics.MetricEvent(PerformanceMetrics$MetricType.STATE_TRANSITION, playerId, 0L, MapsKt.mapOf(new Pair("from", fromState.label), new Pair("to", toState.label))));
            // timeToReady is set the first time ready is reached, as the time since this entry's
            // previous update. A last update at 1000 ms and ready at 1450 ms gives 450. A result
            // of 0 leaves the field open to be set again later.
            if (toState.equals(ready) && playerMetricsEntry.timeToReady == 0) {
                playerMetricsEntry.timeToReady = System.currentTimeMillis() - playerMetricsEntry.lastUpdatedMs;
            }
            // This is updated after the readiness check, so that check measures from the previous
            // update.
            playerMetricsEntry.lastUpdatedMs = System.currentTimeMillis();
        } finally {
            for (int i2 = 0; i2 < readLockCount; i2++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
        StringBuilder sb = new StringBuilder("PerformanceMetrics: Transição - Player: ");
        sb.append(playerId);
        sb.append(", ");
        sb.append(fromState);
        sb.append(" → ");
        sb.append(toState);
        // The transition is logged through Logger.logInfo without the verboseLogging check used
        // for errors.
        Logger.logInfo(sb.toString());
        // The callback receives the mapped state object, not the raw code.
        this.callback.onStateChanged(playerId, toState);
    }

    /**
     * This and the other empty overrides ignore their events.
     */
    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onCues(List cues) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    /**
     * Errors are counted only through onPlayerError; this callback adds nothing.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }
}
