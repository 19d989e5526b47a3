package app.core;

import android.media.MediaPlayer;

public final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer player) {
        // The beep's player is used once: released as soon as the sound has played.
        player.stop();
        player.reset();
        player.release();
    }
}
