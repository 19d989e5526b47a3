package app.core;

import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.MediaItem;

/**
 * Drives the trailer views from player events. Only state changes and errors act; every other
 * callback is a no-op.
 */
public final class TrailerPlayerListener implements PlayerListener2 {
    public final View posterView;
    public final PlayerView playerView;
    public final PlaybackHost host;
    public final View focusView;

    /**
     * posterView may be null and is checked on each use; playerView and focusView are dereferenced
     * without checks.
     */
    public TrailerPlayerListener(PlaybackHost host, View view, View view2, PlayerView playerView) {
        this.posterView = view;
        this.playerView = playerView;
        this.host = host;
        this.focusView = view2;
    }

    @Override // app.core.PlayerListener2
    public final void onAudioAttributesChanged2(PlaybackEvents playbackEvents) {
    }

    @Override // app.core.PlayerListener2
    public final void onAudioSessionIdChanged2(int audioSessionId) {
    }

    @Override // app.core.PlayerListener2
    public final void onAvailableCommandsChanged2(EmptyItemList emptyItemList) {
    }

    @Override // app.core.PlayerListener2
    public final void onCues2(List cues) {
    }

    @Override // app.core.PlayerListener2
    public final void onDeviceInfoChanged2(DeviceInfo deviceInfo) {
    }

    @Override // app.core.PlayerListener2
    public final void onDeviceVolumeChanged2(int volume, boolean muted) {
    }

    @Override // app.core.PlayerListener2
    public final void onIsLoadingChanged2(boolean isLoading) {
    }

    @Override // app.core.PlayerListener2
    public final void onIsPlayingChanged2(boolean isPlaying) {
    }

    @Override // app.core.PlayerListener2
    public final void onMediaItemTransition2(MediaItem mediaItemBuilder, int reason) {
    }

    @Override // app.core.PlayerListener2
    public final void onMediaMetadataChanged2(MediaMetadata mediaMetadata) {
    }

    @Override // app.core.PlayerListener2
    public final void onMetadata2(Metadata metadata) {
    }

    @Override // app.core.PlayerListener2
    public final void onPlaybackParametersChanged2(PlaybackParameters playbackParameters) {
    }

    @Override // app.core.PlayerListener2
    public final void onPlaybackStateChanged2(int state) {
    }

    @Override // app.core.PlayerListener2
    public final void onPlaybackSuppressionReasonChanged2(int reason) {
    }

    @Override // app.core.PlayerListener2
    public final void onPlaybackStateChanged(int state, boolean flag) {
        View view = this.posterView;
        PlayerView playerView = this.playerView;
        // States follow ExoPlayer numbering: 1 idle, 3 ready, 4 ended. Idle and ended fall through
        // to the release block below.
        if (state != 1) {
            // Ready shows both views (0 is View.VISIBLE).
            if (state == 3) {
                if (view != null) {
                    view.setVisibility(0);
                }
                playerView.setVisibility(0);
                return;
            }
            // Any other state, such as buffering, hides only the player view (8 is View.GONE) and
            // keeps the player.
            if (state != 4) {
                playerView.setVisibility(8);
                this.focusView.hasFocusable();
                return;
            }
        }
        // Idle or ended: hide the trailer and release the player
        if (view != null) {
            view.setVisibility(8);
        }
        playerView.setVisibility(8);
        // The host releases the player before the view is detached from it.
        this.host.releasePlayer();
        playerView.setPlayer(null);
    }

    @Override // app.core.PlayerListener2
    public final void onPlaybackException(PlaybackException playbackException) {
    }

    @Override // app.core.PlayerListener2
    public final void onPlayerError2(PlaybackException playbackException) {
        Intrinsics.checkNotNull(playbackException, "error");
        String str = MessageFormatter.buildMessage("[LARGE] Trailer error: ", playbackException.getMessage(), "text", "[ERROR] ");
        // The error is logged only while AppConfig.isConnected; the cleanup below runs either way.
        if (AppConfig.isConnected) {
            new LogTask(str, 0).execute(new String[0]);
        }
        // Unlike the idle/ended path, playerView's visibility is left unchanged here.
        View view = this.posterView;
        if (view != null) {
            view.setVisibility(8);
        }
        this.host.releasePlayer();
        this.playerView.setPlayer(null);
    }

    @Override // app.core.PlayerListener2
    public final void onPositionDiscontinuity2(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    @Override // app.core.PlayerListener2
    public final void onRenderedFirstFrame2() {
    }

    @Override // app.core.PlayerListener2
    public final void onRepeatModeChanged2(int repeatMode) {
    }

    @Override // app.core.PlayerListener2
    public final void onShuffleModeEnabledChanged2(boolean enabled) {
    }

    @Override // app.core.PlayerListener2
    public final void onSkipSilenceEnabledChanged2(boolean enabled) {
    }

    @Override // app.core.PlayerListener2
    public final void onSurfaceSizeChanged2(int width, int height) {
    }

    @Override // app.core.PlayerListener2
    public final void onTrackSelectionParametersChanged2(TrackSelectionParameters parameters) {
    }

    @Override // app.core.PlayerListener2
    public final void onVideoSizeChanged2(VideoSize videoSize) {
    }

    @Override // app.core.PlayerListener2
    public final void onVolumeChanged2(float volume) {
    }
}
