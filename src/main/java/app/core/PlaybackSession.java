/*
 * Listens to the splash player and sends both of its endings, the end of playback and an error,
 * into a single finish step. That step closes the splash through the activity held in splashRef
 * and then invokes onComplete. The player is supplied separately through attachPlayer after
 * construction.
 */
package app.core;

import android.view.View;
import android.app.Dialog;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.melratec.ttv.MainActivity;
import com.melratec.ttv.R;

import kotlin.jvm.functions.Function0;

/**
 * Watches the app's splash video (TrailerPlayer.playSplash): when it ends or fails, the splash is
 * closed as on a failed start (blackout view hidden, splash dialog dismissed, splashActive
 * cleared) and onComplete runs.
 */
public final class PlaybackSession implements Player.Listener {
    public final String playerId;
    public final String label;
    public final Function0 onComplete;
    public final ActivityRef splashRef;
    public ExoPlayer player;

    public PlaybackSession(String playerId, String label, Function0 onComplete, ActivityRef splashRef) {
        this.playerId = playerId;
        this.label = label;
        this.onComplete = onComplete;
        this.splashRef = splashRef;
    }

    public final void attachPlayer(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // 4 is Player.STATE_ENDED.
        if (state == 4) {
            finish();
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // The error is only logged under label, and is then handled the same way as a normal end.
        Logger.logInfo(this.label + " error: " + error.getMessage());
        finish();
    }

    private void finish() {
        ActivityRef ref = this.splashRef;
        // With no splashRef there is no splash view to close, and only onComplete runs.
        if (ref != null) {
            MainActivity activity = ref.activity;
            activity.findViewById(R.id.blackout).setVisibility(View.GONE);
            Dialog dialog = activity.getSplashDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            // The flag is cleared after the dialog has been dismissed.
            MainActivity.isSplashShowing = false;
        }
        // Runs on every path, whether or not a splash was closed.
        this.onComplete.invoke();
    }
}
