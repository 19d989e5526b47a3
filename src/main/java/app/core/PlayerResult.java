package app.core;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * What PlayerCreationHelper.createPlayer hands back: the player and the id it is held under in
 * PlayerManager, or, when creation failed, no player and the error text.
 */
public final class PlayerResult {
    public final ExoPlayer player;
    public final String mediaId;
    public final String errorMessage;

    public PlayerResult(ExoPlayer player, String mediaId, String errorMessage) {
        this.player = player;
        this.mediaId = mediaId;
        this.errorMessage = errorMessage;
    }
}
