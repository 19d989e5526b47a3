/*
 * Handles the back press for the main activity by unwinding one navigation level per press. It
 * first closes an extra-mode EPG full-screen view or open album details. From the player or
 * fragment state, it reselects the tab named by the tab navigator's back step. At the base state
 * it runs a two-press exit: the first press shows a toast and restores the TV header, and the
 * second opens a confirmation dialog. Otherwise it pops the navigator state and passes the new
 * state to the selected tab's fragment and to the activity's media legend.
 */
package com.melratec.ttv;

import android.view.Window;
import app.core.AppConfig;
import app.core.BaseFragment;
import app.core.DialogCancelHandler;
import app.core.EpgFragment;
import app.core.ExitDialogClickListener;
import app.core.FragmentNavigator;
import app.core.NavItem;
import app.core.NavigationListener;
import app.NavigationStateSwitchMap;
import app.core.TabNavigator;
import app.core.ViewUtils;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwnerKt;

import com.melratec.ttv.fragments.MediaFragment;
import com.melratec.ttv.models.Streaming;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Keeps the activity it acts on; every branch below reads or changes that activity's navigators
 * and views.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final MainActivity mainActivity;

    public BackPressHandler(MainActivity mainActivity) {
        // True makes the callback enabled from the start, and nothing in this class disables it.
        super(true);
        this.mainActivity = mainActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        Object objTabEntries;
        MainActivity activity = MainActivity.instance;
        MainActivity mainActivity = this.mainActivity;
        // The trailer is stopped on every press, before any branch can return.
        mainActivity.stopTrailer();

        TabNavigator tabNavigator = mainActivity.getNavigation();
        FragmentNavigator fragmentNavigator = tabNavigator.getNavigator();
        FragmentNavigator fragmentNavigator2 = tabNavigator.getNavigator();
        // A null item leaves fragment null, so the EPG check below is skipped.
        NavItem info = (NavItem) fragmentNavigator.values;
        BaseFragment fragment = info != null ? info.target : null;
        // Only in extra EPG mode does a full-screen EPG take the press: FULLSCREEN is popped if it
        // is on top, the fragment goes back to BASE, and handling ends.
        if ((fragment instanceof EpgFragment) && AppConfig.epgMode.isExtra()) {
            EpgFragment epgFragment = (EpgFragment) fragment;
            if (epgFragment.fullscreen) {
                if (fragmentNavigator.currentState() == NavigationManager.State.FULLSCREEN) {
                    fragmentNavigator2.popState();
                }
                epgFragment.onStateChanged(NavigationManager.State.BASE);
                return;
            }
        }
        NavigationManager.State state = fragmentNavigator.currentState();
        // Album details are closed only outside PLAYER and FRAGMENT; in those two states the press
        // goes to the tab restore below instead.
        if (state != NavigationManager.State.PLAYER && state != NavigationManager.State.FRAGMENT) {
            BaseFragment target = ((NavItem) fragmentNavigator.values).target;
            if (target instanceof MediaFragment) {
                MediaFragment mediaFragment = (MediaFragment) target;
                // With details shown, the side panel is hidden and the shown album is passed back
                // to setAlbumDetails with true, ending the press.
                if (mediaFragment.getDetailsShown()) {
                    ((MainActivity) mediaFragment.getMainActivity()).toggleSidePanel(null, false);
                    mediaFragment.setAlbumDetails(mediaFragment.getShownAlbum(), true);
                    return;
                }
            }
        }
        // Set when the selected tab was already restored, so the navigator is not popped again
        boolean tabRestored = false;
        // From PLAYER or FRAGMENT, navigateBack gives the tag of the earlier tab, and the entries
        // are scanned from the end; for example, tags [home, tv, search] with tag tv select index
        // 1.
        if (fragmentNavigator.currentState() == NavigationManager.State.PLAYER || fragmentNavigator.currentState() == NavigationManager.State.FRAGMENT) {
            String lastBeforeCurrent = tabNavigator.navigateBack();
            Object objTabEntries2 = tabNavigator.getTabEntries();
            ListIterator iterator = ((List) objTabEntries2).listIterator(((List) objTabEntries2).size());
            while (true) {
                if (!iterator.hasPrevious()) {
                    // If no entry carries that tag, NoSuchElementException leaves the handler.
                    throw new NoSuchElementException("List contains no element matching the predicate.");
                }
                Object next = iterator.previous();
                objTabEntries = next;
                if (((NavItem) next).tag.equals(lastBeforeCurrent)) {
                    break;
                }
            }
            tabNavigator.setSelectedIndex(((List) objTabEntries2).indexOf(objTabEntries));
            tabRestored = true;
        }
        // The state is read again after the tab restore, so a restore that lands on BASE enters
        // the exit flow.
        if (fragmentNavigator.currentState() == NavigationManager.State.BASE) {
            // While a long press is flagged, a short press at BASE does nothing.
            if (mainActivity.getBackLongPressed()) {
                return;
            }
            // The first press at BASE set this flag, so a press while it is still set opens the
            // exit dialog instead of the toast.
            if (mainActivity.getBackPressedOnce()) {
                final Dialog dialog = new Dialog(mainActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_exit_confirmation);
                dialog.setCancelable(true);

                View cardExit = dialog.findViewById(R.id.exit_card);
                if (cardExit != null) {
                    ViewUtils.prepareRoot(cardExit);
                    ViewGroup.LayoutParams layoutParams = cardExit.getLayoutParams();
                    layoutParams.width = ViewUtils.scaledWidth(mainActivity, 0.42f, 0.82f, 280.0f, 460.0f);
                    cardExit.setLayoutParams(layoutParams);
                }
                // Cancelling the dialog, which setCancelable(true) allows, is handled by
                // DialogCancelHandler.
                dialog.setOnCancelListener(new DialogCancelHandler(mainActivity, 1));
                
                AppCompatButton btnStay = dialog.findViewById(R.id.btn_stay);
                // Both buttons use the same listener class, and the last argument, 0 for stay and
                // 1 for exit, tells them apart.
                btnStay.setOnClickListener(new ExitDialogClickListener(mainActivity, dialog, 0));
                
                AppCompatButton btnExit = dialog.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new ExitDialogClickListener(mainActivity, dialog, 1));
                
                dialog.show();
                // Focus goes to stay after show, so an immediate select keeps the app open.
                btnStay.requestFocus();
                return;
            }
            // On the first press at BASE, only the flag is set and a toast shown, so that the next
            // press reaches the dialog branch.
            mainActivity.setBackPressedOnce(true);
            Toast.makeText(mainActivity, mainActivity.getString(R.string.main_press_back_to_exit), Toast.LENGTH_SHORT).show();
            if (AppConfig.IS_TV_DEVICE) {
                // The visible header decides whether to keep the toolbar shown and focus it, or
                // switch to the TV section.
                if (mainActivity.findViewById(R.id.header_toolbar).getVisibility() == View.VISIBLE) {
                    mainActivity.hideHeader(false);
                    ((LinearLayout) mainActivity.findViewById(R.id.header_menu_tv)).requestFocus();
                } else if (mainActivity.findViewById(R.id.header_toolbar_generic).getVisibility() == View.VISIBLE) {
                    mainActivity.setupHeader(new Streaming("TVX"));
                    mainActivity.openMenu("menu_tv");
                } else {
                    // A full-screen tab (level 110, the search) hid the header: it comes back,
                    // focused, as the navigator shows it for the other levels.
                    fragmentNavigator.setNavigationHidden(Boolean.FALSE);
                    ((LinearLayout) mainActivity.findViewById(R.id.header_menu_tv)).requestFocus();
                }
            }
            // Continues the back-press handling in the activity's lifecycle scope
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> mainActivity.handleBackPressLogic(continuation));
            // The BASE branch ends here, and the navigator is never popped at its root.
            return;
        }
        if (!tabRestored) {
            // Popping moves to the previous state, which the switch below reads.
            fragmentNavigator2.popState();
        }
        NavigationManager.State currentState = fragmentNavigator.currentState();
        // A missing state maps to -1 and matches no case
        int stateIndex = currentState == null ? -1 : NavigationStateSwitchMap.$SwitchMap$com$melratec$ttv$NavigationManager$State[currentState.ordinal()];
        // Case numbers come from the NavigationStateSwitchMap table, indexed by the state's
        // ordinal.
        switch (stateIndex) {
            // Cases 1 and 2 hide the media legend, clear the tab navigator's flag and, if the
            // selected tab's fragment is a NavigationListener, pass it the new state.
            case 1:
            case 2:
                mainActivity.setMediaLegendVisible(false);
                tabNavigator.setFlagUnused(false);
                if (((NavItem) ((List) tabNavigator.getTabEntries()).get(tabNavigator.getSelectedIndex())).target instanceof NavigationListener) {
                    ((NavigationListener) ((NavItem) ((List) tabNavigator.getTabEntries()).get(tabNavigator.getSelectedIndex())).target).onStateChanged(fragmentNavigator.currentState());
                    break;
                }
                break;
            // Cases 3 and 4 show the legend and notify the listener the same way, leaving the flag
            // unchanged.
            case 3:
            case 4:
                mainActivity.setMediaLegendVisible(true);
                if (((NavItem) ((List) tabNavigator.getTabEntries()).get(tabNavigator.getSelectedIndex())).target instanceof NavigationListener) {
                    ((NavigationListener) ((NavItem) ((List) tabNavigator.getTabEntries()).get(tabNavigator.getSelectedIndex())).target).onStateChanged(fragmentNavigator.currentState());
                    break;
                }
                break;
            // Case 5 hides the legend, clears the flag and selects the last entry tagged with
            // navigateBack's result; it throws NoSuchElementException when none matches.
            case 5:
                mainActivity.setMediaLegendVisible(false);
                tabNavigator.setFlagUnused(false);
                String lastBeforeCurrent2 = tabNavigator.navigateBack();
                Object objTabEntries3 = tabNavigator.getTabEntries();
                ListIterator iterator2 = ((List) objTabEntries3).listIterator(((List) objTabEntries3).size());
                while (iterator2.hasPrevious()) {
                    Object next2 = iterator2.previous();
                    Object obj = next2;
                    if (((NavItem) next2).tag.equals(lastBeforeCurrent2)) {
                        tabNavigator.setSelectedIndex(((List) objTabEntries3).indexOf(obj));
                        return;
                    }
                }
                throw new NoSuchElementException("List contains no element matching the predicate.");
            // Any other case, including -1, leaves the popped state with no further update.
            default:
                break;
        }
    }
}
