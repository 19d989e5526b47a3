package app.core;

import com.melratec.ttv.fragments.SportsFragment;

/**
 * Keeps a screen's data fresh while it is shown. Kind 20, the sports screen: reloads the events
 * (loadData skips while a load runs) and comes back every five minutes until the screen removes
 * it (onPause, onBack, onDestroyView).
 */
public final class RefreshRunnable implements Runnable {
    public static final long SPORTS_REFRESH_MS = 5 * 60 * 1000L;
    public final Object target;
    public final int kind;

    public RefreshRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SportsFragment fragment = (SportsFragment) target;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.loadData();
        fragment.handler.postDelayed(this, SPORTS_REFRESH_MS);
    }
}
