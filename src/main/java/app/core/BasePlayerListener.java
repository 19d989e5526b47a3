/*
 * Adapts ExoPlayer's Player.Listener callbacks into a few abstract hooks for subclasses and writes
 * log entries along the way. Most listener methods are final with empty bodies, so those events
 * are dropped and subclasses cannot observe them. The ones that do work map playback-state codes
 * to singleton state objects and remember the previous state. They also stamp the first time
 * playback becomes ready and log discontinuities and errors. Error text is sent remotely through
 * LogTask only while AppConfig.isConnected is set. The PlayerEventListener methods here only check
 * their playerId for null.
 */
package app.core;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Player.PositionInfo;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.MediaItem;

/**
 * Base listener handling the major flows of an ExoPlayer instance.
 */
public abstract class BasePlayerListener implements Player.Listener, PlayerEventListener {

    /**
     * Included in every log line so entries from several players can be told apart.
     */
    public final String playerId;

    /**
     * Wall-clock time of the first transition to ready; 0 means not yet ready.
     */
    public long playStartTimeMs;

    /**
     * The previous state, read by onPlaybackStateChanged to detect the end of buffering.
     */
    public LabeledValue playbackState;

    public BasePlayerListener(String playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        this.playerId = playerId;
        System.currentTimeMillis();
        this.playbackState = IdleState.INSTANCE;
    }

    /**
     * Each final override with an empty body, like this one, discards its event; subclasses
     * receive only the abstract hooks declared at the end of the class.
     */
    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters tvgConfig) {
    }

    @Override
    public final void onRepeatModeChanged(int volume) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onMetadata(Metadata surfaceSize) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem tvgConfig, int reason) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata tvgApplication) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Calls the no-op onPlayingStateChanged first, then hands the flag to the subclass hook.
        onPlayingStateChanged(this.playerId, isPlaying);
        onPlayingChanged(isPlaying);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes tvgConfig) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onTimelineChanged(Timeline emptyItemList, int reason) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters tvgConfig) {
    }

    @Override
    public final void onDeviceVolumeChanged(int reason, boolean isSuppressed) {
    }

    @Override
    public final void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        String reasonStr;
        // Codes 0, 1, 2 and 5 get labels; any other code, including 3 and 4, is logged as unknown,
        // for example "UNKNOWN(3)".
        switch (reason) {
            case 0:
                reasonStr = "AUTO_TRANSITION";
                break;
            case 1:
                reasonStr = "SEEK";
                break;
            case 2:
                reasonStr = "SEEK_ADJUSTMENT";
                break;
            case 5:
                reasonStr = "INTERNAL";
                break;
            default:
                reasonStr = MessageFormatter.format("UNKNOWN(", reason, ")");
        }
        long oldMs = oldPosition.positionMs;
        long newMs = newPosition.positionMs;
        Logger.logInfo(MessageFormatter.newBuilder(
                "BasePlayerListener[", this.playerId, "]: Position discontinuity - Reason: ",
                reasonStr, ", Old: ").append(oldMs).append("ms, New: ").append(newMs).append("ms").toString());
        // The raw reason code, not the label, is what the subclass receives.
        onDiscontinuity(reason, oldPosition, newPosition);
    }

    @Override
    public final void onPlaybackError(String playerId, PlaybackException error) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
        Intrinsics.checkNotNullParameter(error, "error");
        String errorMessage = error.getMessage();
        String message = "BasePlayerListener[" + playerId + "]: Callback - Error: " + errorMessage;
        String logMessage = "[ERROR] ".concat(message);
        // The remote entry is posted asynchronously by LogTask mode 0; while disconnected this
        // method records nothing at all.
        if (AppConfig.isConnected) {
            new LogTask(logMessage, 0).execute(new String[0]);
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        System.currentTimeMillis();
        onFirstFrame();
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        String errorMessage = error.getMessage();
        String playerId = this.playerId;
        String message = "BasePlayerListener[" + playerId + "]: Player error occurred - " + errorMessage;
        String logMessage = "[ERROR] ".concat(message);
        if (AppConfig.isConnected) {
            new LogTask(logMessage, 0).execute(new String[0]);
        }
        // When connected, one player error sends two remote entries: the one above and the one
        // from onPlaybackError.
        onPlaybackError(playerId, error);
        // The subclass hook runs only after both error entries have been queued.
        onFatalError(error);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onPlaying(String playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
    }

    @Override
    public final void onPlayingStateChanged(String playerId, boolean isPlaying) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
    }

    @Override
    public final void onBuffering(String playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
    }

    @Override
    public final void onStateChanged(String playerId, LabeledValue state) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
    }

    @Override
    public final void onBufferingEnded(String playerId) {
        Intrinsics.checkNotNullParameter(playerId, "playerId");
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        long now = System.currentTimeMillis();
        LabeledValue nextState;
        // 1 idle, 2 buffering, 3 ready, 4 ended
        switch (state) {
            case 1:
                nextState = IdleState.INSTANCE;
                break;
            case 2:
                nextState = BufferingState.INSTANCE;
                break;
            case 3:
                nextState = ReadyState.INSTANCE;
                break;
            case 4:
                nextState = EndedState.INSTANCE;
                break;
            // Any unrecognized code is treated as idle, so it logs "Player idle".
            default:
                nextState = IdleState.INSTANCE;
        }

        if (nextState instanceof BufferingState) {
            onBuffering(this.playerId);
        } else if (nextState instanceof ReadyState) {
            // playbackState still holds the previous state here because it is assigned only after
            // the branches; moving that assignment up would stop this check from ever matching.
            if (this.playbackState instanceof BufferingState) {
                onBufferingEnded(this.playerId);
            }
            // Only the first ready transition sets the start time; a later ready state after
            // buffering keeps the original value.
            if (this.playStartTimeMs == 0L) {
                this.playStartTimeMs = now;
            }
            onPlaying(this.playerId);
        } else if (nextState instanceof EndedState) {
            Logger.logInfo("BasePlayerListener[" + this.playerId + "]: Playback ended");
        } else if (nextState instanceof IdleState) {
            Logger.logInfo("BasePlayerListener[" + this.playerId + "]: Player idle");
        } else {
            throw new NoWhenBranchMatchedException();
        }

        // Stored before the two notifications, so onStateEvent implementations that read
        // playbackState see the new state.
        this.playbackState = nextState;
        onStateChanged(this.playerId, nextState);
        onStateEvent(nextState);
    }

    /**
     * Called after every playback state change.
     */
    public abstract void onStateEvent(LabeledValue state);

    /**
     * Called when the is-playing flag changes.
     */
    public abstract void onPlayingChanged(boolean isPlaying);

    /**
     * Called on position discontinuities.
     */
    public abstract void onDiscontinuity(int reason, PositionInfo old, PositionInfo now);

    /**
     * Called when the first frame is rendered.
     */
    public abstract void onFirstFrame();

    /**
     * Called when the player reports an error.
     */
    public abstract void onFatalError(PlaybackException error);
}
