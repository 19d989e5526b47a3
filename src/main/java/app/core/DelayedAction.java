package app.core;

import androidx.fragment.app.Fragment;

import com.melratec.ttv.MainActivity;

/**
 * A step run a moment later on the main thread. Kind 10: after the language was changed in the
 * settings, the app restarts so that it comes back in the new language.
 */
public final class DelayedAction implements Runnable {
    public final Fragment fragment;
    public final int kind;

    public DelayedAction(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).restart();
        }
    }
}
