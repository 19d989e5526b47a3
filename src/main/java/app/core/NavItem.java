package app.core;

/**
 * One screen of the home navigation (a header tab, or a screen opened over it): its key, the
 * fragment, its level (50 = half-width container, 100 = full, 110 = full without the header) and
 * the container it goes in. Kotlin callers read the key and fragment as key/fragment.
 */
public final class NavItem {
    /** The tab key, e.g. "menu_tv"; also the back-stack name. */
    public final String tag;
    public final BaseFragment target;
    public final int level;
    public final int containerId;
    /** Leaving fullscreen on this entry ends the back press (no fragment switch follows). */
    public boolean stayOnFullscreenExit;

    public NavItem(String tag, BaseFragment target, int level, int containerId) {
        this.tag = tag;
        this.target = target;
        this.level = level;
        this.containerId = containerId;
    }

    public final String getKey() {
        return this.tag;
    }

    public final BaseFragment getFragment() {
        return this.target;
    }
}
