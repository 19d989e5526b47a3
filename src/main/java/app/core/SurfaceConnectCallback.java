package app.core;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;

/**
 * Result of attaching the TVBus player to its surface (LiveChannelTask 7): attached, the engine's
 * local URL is played; not attached, the player's listener gets a playback error.
 */
public final class SurfaceConnectCallback {
    public final LiveChannelPlayer owner;
    public final ExoPlayer player;
    public final String url;

    public SurfaceConnectCallback(LiveChannelPlayer owner, ExoPlayer player, String url) {
        this.owner = owner;
        this.player = player;
        this.url = url;
    }

    public void invoke(boolean connected, String reason) {
        if (connected) {
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            player.play();
            Logger.logInfo("LiveChannelPlayer: TVBus reproduzindo " + url);
        } else {
            owner.listener.onPlaybackError("tvbus_main", new PlaybackException("TVBus: " + reason, null, 1000));
        }
    }
}
