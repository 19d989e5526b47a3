package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melratec.ttv.R;

/**
 * Posted to the player's views. Mode 0 shows the given dialog fragment (the episode picker) over
 * the player; mode 1 shows the given error text in the player's error panel, in place of the
 * loading spinner.
 */
public final class ShowDialogRunnable implements Runnable {
    public final WatchFragment fragment;
    public final Object payload;
    public final int mode;

    public ShowDialogRunnable(WatchFragment fragment, Object payload, int mode) {
        this.fragment = fragment;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            if (fragment.isAdded()) {
                ((DialogFragment) payload).show(fragment.getChildFragmentManager(), "EpisodeSelectionDialog");
            }
            return;
        }
        if (fragment.loadingSpinner != null) {
            fragment.loadingSpinner.setVisibility(View.GONE);
        }
        if (fragment.errorView != null) {
            TextView message = fragment.errorView.findViewById(R.id.available_error_message);
            if (message != null) {
                message.setText((String) payload);
            }
            fragment.errorView.setVisibility(View.VISIBLE);
        }
    }
}
