package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.bumptech.glide.load.engine.Resource;
import com.google.android.exoplayer2.util.Assertions;
import com.melratec.ttv.R;

import java.io.IOException;

/**
 * What target holds depends on how the instance was built: a SparseBooleanArray for key flags, a
 * Placeholder for text direction, a Context for the beep, or a Handler for runOrPost.
 */
public final class MediaHolder {

    public Object target;
    public boolean busy;

    public MediaHolder(Object target, boolean busy) {
        this.busy = busy;
        this.target = target;
    }

    /**
     * Adds a key to the flags being built.
     *
     * @param key The key to add.
     * @throws IllegalStateException {@link #build()} has already been called.
     */
    public void addKey(int key) {
        Assertions.checkState(!busy);
        ((SparseBooleanArray) target).append(key, /* value= */ true);
    }

    /**
     * Builds the flags; no further keys may be added afterwards.
     *
     * @return A new {@link KeyFlags} instance.
     */
    public KeyFlags build() {
        Assertions.checkState(!busy);
        // busy doubles as the built marker. The array is handed to KeyFlags as is, so any later
        // addKey or build fails its state check.
        busy = true;
        return new KeyFlags(
          (SparseBooleanArray) target
        );
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Looks at the first strongly directional character among the first {@code onlyLookAhead}
     * characters: returns true for right-to-left, false for left-to-right, and {@link #isBusy()}
     * when no such character is found or no algorithm is set.
     */
    public boolean isTextLtr(CharSequence text, int onlyLookAhead) {
        // Requires non-null text and 0 <= onlyLookAhead <= text.length(). For example, length 5
        // with lookahead 6 is rejected.
        if (text == null || onlyLookAhead < 0 || text.length() - onlyLookAhead < 0) {
            throw new IllegalArgumentException();
        }
        Placeholder placeholder = (Placeholder) this.target;
        if (placeholder == null) {
            return isBusy();
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = no strong direction found yet
        int state = 2;
        // The scan stops at the first strongly directional character. Neutral characters leave the
        // state at 2 and scanning continues.
        for (int index = 0; index < onlyLookAhead && state == 2; index++) {
            byte directionality = Character.getDirectionality(text.charAt(index));
            MediaHolder defaultHeuristic = Defaults.defaultValue;
            switch (directionality) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    state = 1;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    state = 0;
                    break;
                default:
                    state = 2;
                    break;
            }
        }
        if (state != 0) {
            if (state != 1) {
                return isBusy();
            }
            return false;
        }
        return true;
    }

    public void playBeep() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
        mediaPlayer.setOnCompletionListener(new BeepCompletionListener());
        mediaPlayer.setOnErrorListener(new MediaErrorResetListener());
        try {
            // The caller may close the descriptor once setDataSource(FileDescriptor, long, long)
            // returns, so it is closed in finally right after that call.
            AssetFileDescriptor file = ((Context) this.target).getResources().openRawResourceFd(R.raw.zxing_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                file.close();
            }
            // The beep plays at one tenth volume on both channels.
            mediaPlayer.setVolume(0.1f, 0.1f);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException ioe) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    /**
     * Synchronized, so busy marks a run in progress. Calls made while busy, including reentrant
     * ones from inside queue.recycle, are posted to the handler as message 1 instead of running
     * inline, and forceProposal always posts.
     */
    public synchronized void runOrPost(Resource queue, boolean forceProposal) {
        if (this.busy || forceProposal) {
            Handler handler = (Handler) this.target;
            Message message = handler.obtainMessage(1, queue);
            message.sendToTarget();
            return;
        }
        busy = true;
        queue.recycle();
        busy = false;
    }

    /**
     * Method 5 creates a main-looper Handler and method 4 a SparseBooleanArray. Any other value
     * leaves target null.
     */
    public MediaHolder(int method) {
        switch (method) {
            case 5:
                target = new Handler(Looper.getMainLooper(), new MessageCallback(2));
                break;
            case 4:
                this.target = new SparseBooleanArray();
                break;
            default:
                break;
        }
    }

    public MediaHolder(Placeholder placeholder, boolean busy) {
        this.target = placeholder;
        this.busy = busy;
    }

    public MediaHolder() {
    }
}
