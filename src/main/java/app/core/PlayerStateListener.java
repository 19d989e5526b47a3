package app.core;

import com.google.android.exoplayer2.PlaybackException;

/**
 * Ties the VOD player, its dialogs and the episode picker back to the WatchFragment that plays:
 * errors from the player become the fragment's error message.
 */
public final class PlayerStateListener {
    public final WatchFragment watchFragment;

    public PlayerStateListener(WatchFragment watchFragment) {
        this.watchFragment = watchFragment;
    }

    public void onError(PlaybackException error) {
        watchFragment.onPlaybackError(error.getMessage());
    }
}
