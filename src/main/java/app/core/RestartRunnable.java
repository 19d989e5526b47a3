package app.core;

/**
 * forcePlayback's restart, on the main thread: with restartChannel the current channel is created
 * again from its URL (a new source link takes effect); otherwise the TVBus player is prepared and
 * played again as it is.
 */
public final class RestartRunnable implements Runnable {
    public final LiveChannelPlayer player;
    public final boolean restartChannel;

    public RestartRunnable(LiveChannelPlayer player, boolean restartChannel) {
        this.player = player;
        this.restartChannel = restartChannel;
    }

    @Override
    public void run() {
        String url = player.currentChannelUrl;
        if (restartChannel && url != null && url.length() > 0) {
            player.createPlayer(url, player.currentChannel, false);
        } else if (player.tvbusPlayer != null) {
            player.tvbusPlayer.prepare();
            player.tvbusPlayer.play();
        }
    }
}
