package app.core;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Which player plays which media: attached to the VOD player as a listener, so its state changes
 * and errors are logged with the player id, media id and title.
 */
public final class PlaybackMetadata implements Player.Listener {
    public final String playerId;
    public final String mediaId;
    public final String title;

    public PlaybackMetadata(String playerId, String mediaId, String title) {
        this.playerId = playerId;
        this.mediaId = mediaId;
        this.title = title;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Logger.logInfo("Player " + playerId + " (" + mediaId + " " + title + "): estado " + playbackState);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Logger.logError("Player " + playerId + " (" + mediaId + " " + title + "): " + error.getMessage());
    }
}
