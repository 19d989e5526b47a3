package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * End action of a fade-out: kind 25 takes the faded view (the streaming logo) out of its parent.
 */
public final class ViewAction implements Runnable {
    public final View view;
    public final int kind;

    public ViewAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
