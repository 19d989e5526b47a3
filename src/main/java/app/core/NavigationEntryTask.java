package app.core;

/**
 * Posted by TabNavigator.navigateToTab when the live TV tab (kind 0) or the sports tab (kind 1)
 * is entered: once the fragment switch has run, the entered screen is reset (its focus and data),
 * as NavigationListener.onReset does.
 */
public final class NavigationEntryTask implements Runnable {
    public final NavItem entry;
    public final int kind;

    public NavigationEntryTask(NavItem entry, int kind) {
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public void run() {
        BaseFragment fragment = this.entry.target;
        if (fragment instanceof NavigationListener) {
            ((NavigationListener) fragment).onReset();
        }
    }
}
