/*
 * Tracks an audio focus state for a player and turns it into a volume multiplier, which it pushes
 * to the player through the PlayerHolder it was given. The constructor takes the AudioManager from
 * the application context and starts in state 0, AUDIOFOCUS_NONE. applyFocusState is the only
 * method here that changes focusState, and both abandonFocus and handleFocusRequest go through it.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import java.util.Objects;
import com.google.android.exoplayer2.util.Util;

public final class AudioFocusHelper {
    public final AudioManager audioManager;
    public PlayerHolder listener;
    public final AudioFocusChangeListener focusListener;
    /**
     * Current focus state, where 0 means none; within this class only applyFocusState writes it
     * after construction.
     */
    public int focusState;
    /**
     * Factor applied to the player's own volume: 0.2 in focus state 3 and 1.0 in every other
     * state.
     */
    public float volumeMultiplier = 1.0f;

    public AudioFocusHelper(Context context, Handler handler, PlayerHolder playerHolder) {
        Object systemService = context.getApplicationContext().getSystemService("audio");

        Objects.requireNonNull(systemService);

        this.audioManager = (AudioManager)systemService;
        this.listener = playerHolder;
        this.focusListener = new AudioFocusChangeListener(this, handler);
        this.focusState = 0;
    }

    public final void abandonFocus() {
        if (this.focusState == AudioManager.AUDIOFOCUS_NONE) {
            return;
        }

        if (Util.SDK_INT < 26) {
            this.audioManager.abandonAudioFocus(this.focusListener);
        }

        applyFocusState(AudioManager.AUDIOFOCUS_NONE);
    }

    public final void applyFocusState(int newFocusState) {
        if (this.focusState != newFocusState) {
            this.focusState = newFocusState;
            float f = 1.0f;
            // State 3 plays at a ducked volume
            if (newFocusState == 3) {
                f = 0.2f;
            }

            // Only a changed multiplier is pushed, so a move from state 1 to state 2 sends
            // nothing. Example: with a player volume of 0.8, entering state 3 sends 0.8 × 0.2 =
            // 0.16.
            if (this.volumeMultiplier != f) {
                this.volumeMultiplier = f;
                PlayerHolder playerHolder = this.listener;
                if (playerHolder != null) {
                    PlayerController playerController = playerHolder.player;

                    playerController.sendRendererMessage(1, 2, playerController.volume * playerController.audioFocusHelper.volumeMultiplier);
                }
            }
        }
    }

    /**
     * Releases focus first, then returns 1 when playWhenReady is set and -1 when it is not.
     */
    public final int handleFocusRequest(int audioFocusLoss, boolean playWhenReady) {
        abandonFocus();

        if (playWhenReady) {
            return 1;
        }

        return -1;
    }
}
