/*
 * On any playback error, stops, resets and releases the player, returning true to mark it handled.
 */
package app.core;

import android.media.MediaPlayer;

public final class MediaErrorResetListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        player.stop();
        player.reset();
        player.release();
        return true;
    }
}
