/*
 * Shows and hides a trailer's poster and player views in response to ExoPlayer events, and
 * releases playback when it stops or fails. Of the listener callbacks, only onPlayerStateChanged
 * and onPlayerError do anything; all others are empty. Ready makes both views visible, and
 * buffering hides only the player view and moves focus. Idle, ended or an error hand release to
 * the host TrailerPlayer and then detach the player from the view. Errors are also logged when
 * AppConfig reports a connection.
 */
package app.core;

import android.view.View;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Player.PositionInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.MediaItem;

public final class TrailerPlayerListener implements Player.Listener {
    /**
     * Optional poster view; it may be null, and every use below checks for that.
     */
    public final View posterView;
    public final PlayerView playerView;
    public final TrailerPlayer host;
    /**
     * Receives focus when the player view is hidden for a state other than idle, ready or ended.
     */
    public final View focusView;

    /**
     * Mind the argument order: view becomes posterView and view2 becomes focusView.
     */
    public TrailerPlayerListener(TrailerPlayer host, View view, View view2, PlayerView playerView) {
        this.posterView = view;
        this.playerView = playerView;
        this.host = host;
        this.focusView = view2;
    }

    @Override // Player.Listener
    public final void onAudioAttributesChanged(AudioAttributes playbackEvents) {
    }

    @Override // Player.Listener
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override // Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands emptyItemList) {
    }

    @Override // Player.Listener
    public final void onCues(List cues) {
    }

    @Override // Player.Listener
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override // Player.Listener
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override // Player.Listener
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override // Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override // Player.Listener
    public final void onMediaItemTransition(MediaItem mediaItemBuilder, int reason) {
    }

    @Override // Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override // Player.Listener
    public final void onMetadata(Metadata metadata) {
    }

    @Override // Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * Left empty; state changes are handled in onPlayerStateChanged, which receives the same state
     * values.
     */
    @Override // Player.Listener
    public final void onPlaybackStateChanged(int state) {
    }

    @Override // Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    /**
     * States follow ExoPlayer's constants: 1 idle, 2 buffering, 3 ready, 4 ended. The boolean
     * argument is not read.
     */
    @Override // Player.Listener
    public final void onPlayerStateChanged(boolean flag, int state) {
        View view = this.posterView;
        PlayerView playerView = this.playerView;
        // Trace: state 1 skips this block, and state 4 enters it but fails both checks inside, so
        // both of them reach the release path at the end.
        if (state != 1) {
            // Ready shows both views.
            if (state == 3) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                playerView.setVisibility(View.VISIBLE);
                return;
            }
            // Any other state, such as buffering, hides only the player view and
            // keeps the player.
            if (state != 4) {
                playerView.setVisibility(View.GONE);
                // Focus moves off the now-hidden player view; the release path below does not do
                // this.
                this.focusView.requestFocus();
                return;
            }
        }
        // Idle or ended: hide the trailer and release the player
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        playerView.setVisibility(View.GONE);
        // The host releases the player before the player is detached from the view.
        this.host.releasePlayer();
        playerView.setPlayer(null);
    }

    @Override // Player.Listener
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
    }

    @Override // Player.Listener
    public final void onPlayerError(PlaybackException playbackException) {
        // Throws if the error is null, before any view or player is touched.
        Intrinsics.checkNotNull(playbackException, "error");
        String str = MessageFormatter.buildMessage("[LARGE] Trailer error: ", playbackException.getMessage(), "text", "[ERROR] ");
        // The log task is started only while AppConfig.isConnected is true; the message is built
        // either way.
        if (AppConfig.isConnected) {
            new LogTask(str, 0).execute(new String[0]);
        }
        View view = this.posterView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // Unlike the idle and ended path, this leaves the player view's visibility as it was; only
        // the poster is hidden.
        this.host.releasePlayer();
        this.playerView.setPlayer(null);
    }

    /**
     * Position jumps, such as seeks, do not change visibility.
     */
    @Override // Player.Listener
    public final void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
    }

    @Override // Player.Listener
    public final void onRenderedFirstFrame() {
    }

    @Override // Player.Listener
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override // Player.Listener
    public final void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override // Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override // Player.Listener
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override // Player.Listener
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override // Player.Listener
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override // Player.Listener
    public final void onVolumeChanged(float volume) {
    }
}
