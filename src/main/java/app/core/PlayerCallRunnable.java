/*
 * Defers one call on a LiveChannelPlayer: kinds 0 and 1 both start playback with the stored
 * string, and any other kind asks the player's tvbusManager to play that string as a channel.
 */
package app.core;

public final class PlayerCallRunnable implements Runnable {

    /**
     * Selects the call made by run; 0 and 1 behave the same.
     */
    public final int kind;
    public final LiveChannelPlayer channel;
    public final String value;

    public PlayerCallRunnable(LiveChannelPlayer player, String str, int n) {
        this.kind = n;
        this.channel = player;
        this.value = str;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                {
                    this.channel.startTvbusPlayback(this.value);
                    return;
                }
            case 1:
                {
                    this.channel.startTvbusPlayback(this.value);
                    return;
                }
            default:
                {
                    String string = this.value;
                    this.channel.tvbusManager.playChannel(string);
                    return;
                }
        }
    }
}
