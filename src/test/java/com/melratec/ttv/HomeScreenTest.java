/*
 * Tests the home screen after login, each test starting its own home activity with AppStart.home,
 * and AppStart.nextStart where a second start is needed. freshProcess resets the static AppConfig
 * and splash flags. It also marks ana's ticket read, so its popup does not cover the screen. Some
 * tests set ana's expiry on the server before starting. Others click header buttons and compare,
 * for each NavItem in the activity's navigation, its target with the fragment now in its
 * container. Dialogs are found through ShadowDialog, and the menu tutorial is recognised by its
 * tutorial_next view.
 */
package com.melratec.ttv;

import static com.melratec.ttv.MainActivityStartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.core.AppConfig;
import app.core.NavItem;
import app.core.SettingsFragment;
import app.core.SettingsHandler;
import com.melratec.ttv.fragments.MediaFragment;
import com.melratec.ttv.models.Album;
import java.time.Duration;
import localapi.ApiServerRule;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen after login: the expiry reminder, the menu tutorial, the header tabs,
 * the last tab at the next start, the back key's exit and the language chosen in Settings.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeScreenTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void freshProcess() throws Exception {
        // Static flags keep their values between tests in this process, so each test sets them
        // back to a first start's values.
        AppConfig.TUTORIAL_MENU_SHOWN = false;
        AppConfig.defaultCategory = "TV";
        MainActivity.isSplashShowing = false;
        // ana's answered ticket would pop up over the home screen
        api.server().data().getJSONArray("tickets").getJSONObject(0).put("read_user", true);
    }

    /**
     * The live first account, which the server reads when the app asks.
     */
    private JSONObject ana() throws Exception {
        return api.server().data().getJSONArray("accounts").getJSONObject(0);
    }

    /**
     * Returns the first shown dialog that is still showing and has a tutorial_next view, or null
     * when none does.
     */
    private static Dialog tutorial() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tutorial_next) != null) return dialog;
        }
        return null;
    }

    /**
     * Looks up the text inside a dialog's window; the overload below does the same within an
     * activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void underSixDaysThePopupThenTheFixedAlertRemindOfTheExpiry() throws Exception {
        // 80 hours is about 3.3 days, under six, so the popup shows the remaining days.
        ana().put("expired_in", "now+80h");
        MainActivity home = AppStart.home(AppStart.ANA_DEVICE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_popup_alert).getVisibility());
        assertTrue(text(home, R.id.popup_description).contains(Utils.getRemainingDays(home)));
        // After 60 seconds of looper time the popup gives way to the fixed alert holding the
        // expiry message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.GONE, home.findViewById(R.id.layout_popup_alert).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.alert_fixed).getVisibility());
        assertEquals(Utils.expireMessage(home), text(home, R.id.alert_fixed));
    }

    @Test
    public void sevenDaysLeftShowNoReminder() throws Exception {
        // 170 hours is just over seven days, so no reminder shows.
        ana().put("expired_in", "now+170h");
        MainActivity home = AppStart.home(AppStart.ANA_DEVICE);
        assertEquals(View.GONE, home.findViewById(R.id.layout_popup_alert).getVisibility());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenuTutorialShowsItsTwoStepsOnce() throws Exception {
        MainActivity home = AppStart.home(AppStart.ANA_DEVICE);
        // it waits for ana's sponsor splash, at most 12 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        Dialog tutorial = tutorial();
        View card = tutorial.getWindow().getDecorView();
        assertEquals("1 / 2", text(card, R.id.tutorial_step_indicator));
        assertEquals(home.getString(R.string.tutorial_profile_title), text(card, R.id.tutorial_title));
        // Each Next moves one step: the profile title, then the settings title; Next on the last
        // step closes the card.
        card.findViewById(R.id.tutorial_next).performClick();
        assertEquals(home.getString(R.string.tutorial_config_title), text(card, R.id.tutorial_title));
        card.findViewById(R.id.tutorial_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tutorial.isShowing());

        // The static flag is reset, so the missing tutorial at the next start shows that "already
        // shown" is kept elsewhere than this flag.
        AppConfig.TUTORIAL_MENU_SHOWN = false;
        AppStart.nextStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertNull(tutorial());
    }

    @Test
    public void eachHeaderTabOpensItsScreen() throws Exception {
        MainActivity home = AppStart.home(AppStart.ANA_DEVICE);
        // keys and buttons are paired by index; the settings button's tab is "configuration" and
        // the account button's is "profile".
        String[] keys = {"menu_sports", "menu_movies", "menu_series", "menu_novels", "menu_kids", "configuration",
                "favorite", "profile", "search", "menu_tv"};
        int[] buttons = {R.id.menu_sports, R.id.menu_movies, R.id.menu_series, R.id.menu_novels, R.id.menu_kids,
                R.id.menu_config, R.id.menu_favorite, R.id.menu_account, R.id.menu_search, R.id.menu_tv};
        // At TV width only the header buttons show; the phone menu stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.header_menu_mobile).getVisibility());
        for (int i = 0; i < keys.length; i++) {
            home.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            NavItem tab = null;
            // tab stays null if no entry has the key, and the assertion then fails on tab.target.
            for (NavItem item : home.getNavigation().getTabEntries()) if (item.tag.equals(keys[i])) tab = item;
            // The key is the message, and it passes only if the very fragment the tab targets now
            // sits in the tab's container.
            assertSame(keys[i], tab.target, home.getSupportFragmentManager().findFragmentById(tab.containerId));
        }
    }

    @Test
    public void aPhoneShowsOnlyItsMenuButtonWhoseListOpensEachTab() throws Exception {
        // button_is_cel starts the device as a phone, which shows only the single menu button.
        MainActivity home = AppStart.home(AppStart.ANA_DEVICE, R.id.button_is_cel);
        assertEquals(View.GONE, home.findViewById(R.id.header_menu_tv).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.header_menu_mobile).getVisibility());
        String[] keys = {"menu_tv", "menu_sports", "menu_movies", "menu_series", "menu_novels", "menu_kids", "favorite",
                "search", "configuration", "profile"};
        // Goes from the last list entry to the first, reopening the menu each time; every time the
        // list holds all ten tabs, and the entry clicked becomes the selected tab.
        for (int i = keys.length - 1; i >= 0; i--) {
            home.findViewById(R.id.menu_mobile).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView tabs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(keys.length, tabs.getCount());
            tabs.performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            NavItem tab = home.getNavigation().getTabEntries().get(home.getNavigation().getSelectedIndex());
            assertEquals(keys[i], tab.tag);
            assertSame(keys[i], tab.target, home.getSupportFragmentManager().findFragmentById(tab.containerId));
        }
    }

    @Test
    public void theLastTabComesBackAtTheNextStart() throws Exception {
        MainActivity home = AppStart.home(AppStart.ANA_DEVICE);
        home.findViewById(R.id.menu_series).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Put back to TV, so the Series tab at the next start must come from the saved last tab,
        // not from the value the click left.
        AppConfig.defaultCategory = "TV";
        MainActivity next = AppStart.nextStart();
        Object shown = next.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_50);
        assertTrue(String.valueOf(shown), shown instanceof MediaFragment);
        assertEquals(Album.Type.SERIES, ((MediaFragment) shown).getType());
    }

    @Test
    public void backOnceWarnsAndTwiceAsksToExit() throws Exception {
        MainActivity home = AppStart.home(AppStart.ANA_DEVICE);
        // The first back only warns with a toast; the second opens the exit card, and "stay"
        // closes it.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(home.getString(R.string.main_press_back_to_exit), ShadowToast.getTextOfLatestToast());
        home.getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_card).getVisibility());
        exit.findViewById(R.id.btn_stay).performClick();
        assertFalse(exit.isShowing());
    }

    @Test
    public void theLanguageChosenInSettingsShowsAfterTheRestart() throws Throwable {
        MainActivity home = AppStart.home(AppStart.ANA_DEVICE);
        home.findViewById(R.id.menu_config).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment settings = null;
        // The settings fragment is taken from its tab entry, since the handler needs it.
        for (NavItem item : home.getNavigation().getTabEntries()) if (item.tag.equals("configuration")) settings = (SettingsFragment) item.target;
        new SettingsHandler(settings, 1).onResult(true, null);
        Dialog languages = ShadowDialog.getLatestDialog();
        ((Spinner) languages.findViewById(R.id.options)).setSelection(2);
        // Confirming the language makes the app ask to exit within the 2 seconds idled here.
        assertTrue(AppStart.asksToExit(() -> {
            languages.findViewById(R.id.dialog_ok).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }));
        // At the next start the strings are in the chosen language, both the visible tab label and
        // a string read from resources.
        MainActivity next = AppStart.nextStart();
        assertEquals("Movies", ((TextView) next.findViewById(R.id.menu_movies)).getText().toString());
        assertEquals("Screen limit reached", next.getString(R.string.expiration_limit_title));
    }
}
