package app.core;

import android.view.View;

/**
 * Gives focus to a view once the main thread gets to it, so it lands after the views just added
 * or shown are laid out: 0 the first row of the episode list, 1 a button or dialog just shown
 * (the profile's update button, the install-permission helper), 2 the menu header after the
 * actions panel is hidden. A view that is gone by then is skipped.
 */
public final class ViewRunnable implements Runnable {
    public final View view;
    public final int kind;

    public ViewRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (view != null) {
            view.requestFocus();
        }
    }
}
