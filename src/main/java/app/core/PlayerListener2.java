package app.core;

import com.google.android.exoplayer2.PlaybackException;

import java.util.List;
import com.google.android.exoplayer2.MediaItem;

/**
 * A full set of player callbacks with no defaults. Every implementer, such as
 * PlayerMetricsListener, must define each one, even as an empty body.
 */
public interface PlayerListener2 {
    void onAudioAttributesChanged(PlaybackEvents audioAttributes);

    void onAudioSessionIdChanged(int audioSessionId);

    void onCues(List cues);

    void onDeviceInfoChanged(PlaybackDeviceInfo deviceInfo);

    void onDeviceVolumeChanged(int volume, boolean muted);

    void onIsPlayingChanged(boolean isPlaying);

    void onLoadingChanged(boolean isLoading);

    void onMediaItemTransition(MediaItem mediaItem, int reason);

    void onMediaMetadataChanged(MediaInfo mediaMetadata);

    void onMetadata(TimedMetadata metadata);

    void onPlayWhenReadyChanged(int reason, boolean playWhenReady);

    void onPlaybackParametersChanged(PlaybackSpeedParams playbackParameters);

    /**
     * playbackState is an int code. PlayerMetricsListener reads 1 to 4 and treats any other value
     * as idle.
     */
    void onPlaybackStateChanged(int playbackState);

    void onPlayerError(PlaybackException error);

    /**
     * This is separate from onPlayerError; PlayerMetricsListener records errors only through this
     * callback.
     */
    void onPlayerErrorReported(PlaybackException error);

    void onPositionDiscontinuity(int reason, PlaybackPosition oldPosition, PlaybackPosition newPosition);

    void onRenderedFirstFrame();

    void onRepeatModeChanged(int repeatMode);

    void onShuffleModeChanged(int shuffleMode);

    void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

    void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled);

    void onSurfaceSizeChanged(int width, int height);

    void onTimelineChanged(EmptyItemList timeline);

    void onTrackSelectionParametersChanged(TrackSelectionOptions parameters);

    void onVideoSizeChanged(VideoDimensions videoSize);

    void onVolumeChanged(float volume);
}
