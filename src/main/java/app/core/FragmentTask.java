package app.core;

/**
 * Work posted back to the VOD screen. Mode 0 (after the pre-VOD clip): the main content is ready,
 * which frees the track selector. Mode 5: the video's orientation
 * became known, and the screen follows it.
 */
public final class FragmentTask implements Runnable {
    public final int mode;
    public final BaseFragment fragment;
    public final boolean flag;

    public FragmentTask(BaseFragment fragment, int mode) {
        this(mode, fragment, false);
    }

    public FragmentTask(int mode, BaseFragment fragment, boolean flag) {
        this.mode = mode;
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        WatchFragment watch = (WatchFragment) fragment;
        if (mode == 5) {
            watch.setOrientation(flag);
            return;
        }
        watch.mainContentReady = true;
    }
}
