package app.core;

import com.google.android.exoplayer2.PlaybackException;

/**
 * Per-player callbacks, each naming the player by its id: PlayerManager's metrics listener and the
 * live channel task report through it; BasePlayerListener implements it.
 */
public interface PlayerEventListener {
    void onPlaybackError(String playerId, PlaybackException error);

    void onPlaying(String playerId);

    void onPlayingStateChanged(String playerId, boolean isPlaying);

    void onBuffering(String playerId);

    void onStateChanged(String playerId, LabeledValue state);

    void onBufferingEnded(String playerId);
}
