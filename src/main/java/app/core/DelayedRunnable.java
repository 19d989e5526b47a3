package app.core;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.leanback.LeanbackFragmentV2;
import com.melratec.ttv.models.Album;

/**
 * A task LeanbackFragmentV2 posts once its rows are built: kind 12 shows the details of the first
 * album, so the details pane is filled before anything is focused.
 */
public final class DelayedRunnable implements Runnable {
    public final LeanbackFragmentV2 fragment;
    public final int kind;
    public final Album album;

    public DelayedRunnable(LeanbackFragmentV2 fragment, int kind, Album album) {
        this.fragment = fragment;
        this.kind = kind;
        this.album = album;
    }

    @Override
    public void run() {
        // The rows may outlive their screen by one post; a detached fragment shows nothing.
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).showDetails(album);
        }
    }
}
