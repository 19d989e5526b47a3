/*
 * Declares the full set of player event callbacks an implementer must handle. They cover playback
 * state and errors, media items and metadata, timeline and track selection, audio, video, device
 * volume, and shuffle and repeat modes. No method has a default body, so each implementation must
 * supply every one, even if only as an empty method.
 */
package app.core;

import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.PlaybackException;

import java.util.List;
import com.google.android.exoplayer2.MediaItem;

public interface PlayerListener2 {
    void onAudioAttributesChanged(AudioAttributes audioAttributes);

    void onAudioSessionIdChanged(int audioSessionId);

    /**
     * The cue list is a raw List, so its element types are not checked.
     */
    void onCues(List cues);

    void onDeviceInfoChanged(DeviceInfo deviceInfo);

    void onDeviceVolumeChanged(int volume, boolean muted);

    void onIsPlayingChanged(boolean isPlaying);

    void onLoadingChanged(boolean isLoading);

    void onMediaItemTransition(MediaItem mediaItem, int reason);

    void onMediaMetadataChanged(MediaMetadata mediaMetadata);

    void onMetadata(Metadata metadata);

    /**
     * The reason comes before the flag here, the reverse of the order in Player.Listener.
     */
    void onPlayWhenReadyChanged(int reason, boolean playWhenReady);

    void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

    void onPlaybackStateChanged(int playbackState);

    void onPlayerError(PlaybackException error);

    void onPlayerErrorReported(PlaybackException error);

    /**
     * The reason comes first, ahead of the old and new positions.
     */
    void onPositionDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition);

    void onRenderedFirstFrame();

    void onRepeatModeChanged(int repeatMode);

    void onShuffleModeChanged(int shuffleMode);

    void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

    void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled);

    void onSurfaceSizeChanged(int width, int height);

    void onTimelineChanged(Timeline timeline);

    void onTrackSelectionParametersChanged(TrackSelectionParameters parameters);

    void onVideoSizeChanged(VideoSize videoSize);

    void onVolumeChanged(float volume);
}
