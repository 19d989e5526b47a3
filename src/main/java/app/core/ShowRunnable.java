package app.core;

import com.melratec.ttv.fragments.SportsFragment;

/**
 * A delayed step posted on the main thread. Kind 7: the sports screen found no events for its
 * filters, so focus goes to its "today" filter button. Kind 11: the trailer showed no frame within
 * its 3 s timeout (PlaybackListener), so the trailer player retries with software decoding (it
 * reads the MIME type from the current tracks).
 */
public final class ShowRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ShowRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                SportsFragment fragment = (SportsFragment) target;
                if (fragment.todayButton != null) {
                    fragment.todayButton.requestFocus();
                }
                return;
            }
            case 11:
                ((TrailerPlayer) target).fallbackToSoftwareDecoder(null);
                return;
            default:
                return;
        }
    }
}
