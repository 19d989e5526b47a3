/*
 * Drives screen navigation for MainActivity. showFragment swaps a fragment into a container and
 * rearranges the activity's panes around it, and navigateTo wraps it with bookkeeping of the
 * current and previous NavItem. popState and currentState treat backStack as a stack of
 * NavigationManager.State values. Layout changes are made by fading containers in or out over 400
 * ms with Utils.animateFadeVisibility and by moving the guideline_middle guideline. The int
 * constructor leaves every field null, so the navigation fields must be assigned before any method
 * here is called.
 */
package app.core;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.NavigationManager;
import com.melratec.ttv.R;
import com.melratec.ttv.Utils;

import java.util.ArrayList;

/**
 * The five Object fields mean different things depending on the constructor: navigation (holder =
 * the activity's FragmentManager, host = the MainActivity, values = the current NavItem, store =
 * the previous one, backStack = the navigation states) or views. Each method casts them to what
 * its own constructor stores, so mixing them throws ClassCastException.
 */
public final class FragmentNavigator {
    public Object holder;
    public Object values;
    public Object store;
    public Object host;
    public Object backStack;

    /**
     * Leaves all five fields null. showFragment then returns FALSE because holder is null, while
     * setNavigationHidden, popState and currentState would throw on the null host or backStack.
     */
    public FragmentNavigator(int kind) {
    }

    /**
     * Returns TRUE only after committing a transaction. It returns FALSE when holder is null or
     * when the newest back-stack entry already has this tag, so showing the current tagged screen
     * again does nothing. Example: with back stack [home, epg] and tag "epg", it returns FALSE.
     */
    public Boolean showFragment(int containerId, int level, BaseFragment baseFragment, String tag) {
        Integer headerToolbarId = R.id.header_toolbar;
        Integer gone = View.GONE;
        Integer detailsLeftId = R.id.nav_host_details_left;
        Integer host100Id = R.id.nav_host_fragment_100;
        Integer host50Id = R.id.nav_host_50;
        Integer visible = View.VISIBLE;
        Long duration = 400L;
        MainActivity mainActivity = (MainActivity)this.host;
        FragmentManager fragmentManager = (FragmentManager)this.holder;
        if (fragmentManager != null) {
            int count = fragmentManager.getBackStackEntryCount();
            boolean onTop;
            // An empty back stack never counts as a match, so the first screen is always shown.
            if (count == 0) {
                onTop = false;
            } else {
                onTop = TextUtils.equals(fragmentManager.getBackStackEntryAt(count - 1).getName(), tag);
            }
            if (!onTop) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mainActivity.findViewById(R.id.guideline_middle).getLayoutParams();
                // On TV devices the guideline moves to 58% before any level-specific change, and
                // the details pane is faded in for every level.
                if (AppConfig.IS_TV_DEVICE) {
                    layoutParams.guidePercent = 0.58f;
                    mainActivity.findViewById(R.id.guideline_middle).setLayoutParams(layoutParams);
                }
                Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_details_left), detailsLeftId, duration, visible);
                // At level 100 or above, a target of nav_host_fragment_50 moves the guideline to 0
                // and shows the 50 host; any other container shows the full-width host and hides
                // the 50 host.
                if (level >= 100) {
                    if (containerId == R.id.nav_host_fragment_50) {
                        ConstraintLayout.LayoutParams fullParams = (ConstraintLayout.LayoutParams)mainActivity.findViewById(R.id.guideline_middle).getLayoutParams();
                        fullParams.guidePercent = 0.0f;
                        mainActivity.findViewById(R.id.guideline_middle).setLayoutParams(fullParams);
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_50), host50Id, duration, visible);
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_fragment_100), host100Id, duration, gone);
                    } else {
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_50), host50Id, duration, gone);
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_fragment_100), host100Id, duration, visible);
                    }
                    // Level 110 passes TRUE to setNavigationHidden, which hides the header
                    // toolbar, and also hides the left details pane.
                    if (level == 110) {
                        this.setNavigationHidden(Boolean.TRUE);
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_details_left), detailsLeftId, duration, gone);
                    } else {
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.header_toolbar), headerToolbarId, duration, visible);
                    }
                } else if (level == 50) {
                    Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.header_toolbar), headerToolbarId, duration, visible);
                    Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_50), host50Id, duration, visible);
                    Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_fragment_100), host100Id, duration, gone);
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0);
                // An empty or null tag commits with no back-stack entry, so the on-top check above
                // can never match that screen.
                if (!TextUtils.isEmpty(tag)) {
                    transaction.addToBackStack(tag);
                }
                transaction.replace(containerId, baseFragment);
                transaction.setReorderingAllowed(false);
                transaction.commit();
                // Highlight the header menu button whose entry name matches the tag
                for (int i = 0; i < ((ViewGroup)mainActivity.findViewById(R.id.header_menu_tv)).getChildCount(); ++i) {
                    View childAt = ((ViewGroup)mainActivity.findViewById(R.id.header_menu_tv)).getChildAt(i);
                    if (childAt instanceof Button) {
                        // A matching button gets the theme's colorPrimary and every other Button
                        // is reset to white, which clears the previous highlight.
                        if (mainActivity.getResources().getResourceEntryName(childAt.getId()).equals(tag)) {
                            TypedValue typedValue = new TypedValue();
                            mainActivity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                            int color = typedValue.data;
                            ((Button)childAt).setTextColor(color);
                        } else {
                            ((Button)childAt).setTextColor(mainActivity.getResources().getColor(R.color.white));
                        }
                    }
                }
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }



    /**
     * Calls onBack on the outgoing fragment before showFragment runs, even if showFragment then
     * declines. The current and previous items change only when showFragment returns TRUE.
     */
    public void navigateTo(NavItem navItem, Boolean clearBackStack) {
        NavItem current = (NavItem)this.values;
        if (current != null) {
            BaseFragment currentFragment = current.target;
            if (currentFragment instanceof NavigationListener) {
                ((NavigationListener)currentFragment).onBack();
            }
        }
        BaseFragment target = navItem.target;
        String tag = navItem.tag;
        if (this.showFragment(navItem.containerId, navItem.level, target, tag)) {
            NavItem previous = (NavItem)this.values;
            // On the first navigation there is no current item, so previous is the new item itself
            // and the tag check below sees no change.
            if (previous == null) {
                previous = navItem;
            }
            this.store = previous;
            this.values = navItem;
            // Tags are compared by reference, so an equal but distinct String counts as a change;
            // an EpgFragment target then gets requestRefresh2(false).
            if (tag != previous.tag) {
                BaseFragment fragment = navItem.target;
                if (fragment instanceof EpgFragment) {
                    ((EpgFragment)fragment).requestRefresh2(false);
                }
            }
            Logger.logInfo("Nav to fragment --> ".concat(((NavItem)this.values).tag));
        }
        // The state stack is cleared whether or not the fragment was shown.
        if (clearBackStack) {
            ((ArrayList)this.backStack).clear();
        }
    }

    /**
     * Drops the newest state, then returns the new top, or BASE when none remain. Example:
     * [A, B, C] becomes [A, B] and B is returned.
     */
    public NavigationManager.State popState() {
        ArrayList arrayList = (ArrayList)this.backStack;
        // On an empty list nothing is removed and BASE is returned.
        if (arrayList.size() > 0) {
            arrayList.remove(arrayList.size() - 1);
        }
        if (arrayList.size() > 0) {
            return (NavigationManager.State)arrayList.get(arrayList.size() - 1);
        }
        return NavigationManager.State.BASE;
    }



    /**
     * Hides or shows the header toolbar, at once in lite EPG mode and with a 400 ms fade
     * otherwise, and disables main_activity_major while the toolbar is hidden. A null hide throws
     * NullPointerException on unboxing.
     */
    public void setNavigationHidden(Boolean hide) {
        Long duration = 400L;
        Integer toolbarId = R.id.header_toolbar;
        MainActivity mainActivity = (MainActivity)this.host;
        if (hide) {
            if (AppConfig.epgMode.isLite()) {
                mainActivity.findViewById(R.id.header_toolbar).setVisibility(View.GONE);
            } else {
                Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.header_toolbar), toolbarId, duration, View.GONE);
            }
            mainActivity.findViewById(R.id.main_activity_major).setEnabled(false);
        } else {
            if (AppConfig.epgMode.isLite()) {
                mainActivity.findViewById(R.id.header_toolbar).setVisibility(View.VISIBLE);
            } else {
                Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.header_toolbar), toolbarId, duration, View.VISIBLE);
            }
            mainActivity.findViewById(R.id.main_activity_major).setEnabled(true);
        }
    }




    /**
     * Returns what Strings.fromEnd(1, …) picks from a non-empty list, or BASE when the list is
     * empty; unlike popState, it calls no remove itself.
     */
    public NavigationManager.State currentState() {
        ArrayList arrayList = (ArrayList)this.backStack;
        if (arrayList.size() > 0) {
            return (NavigationManager.State)Strings.fromEnd(1, arrayList);
        }
        return NavigationManager.State.BASE;
    }

    /**
     * View role: holder gets the layout, values the button, and store, host and backStack the
     * three views, in argument order.
     */
    public FragmentNavigator(ConstraintLayout layout, Button button, View view, View view2, View view3) {
        this.holder = layout;
        this.values = button;
        this.store = view;
        this.host = view2;
        this.backStack = view3;
    }


}
