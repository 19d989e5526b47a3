package app.core;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * What PlayerCreationHelper.createPlayer gives: the player and the id it was created under, or
 * (player null) the reason it could not be created.
 */
public final class PlayerResult {
    public final ExoPlayer player;
    public final String mediaId;
    public final String error;

    public PlayerResult(ExoPlayer player, String mediaId, String error) {
        this.player = player;
        this.mediaId = mediaId;
        this.error = error;
    }
}
