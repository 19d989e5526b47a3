/*
 * Drives MainActivity's profile tab against the rule's local API server and checks both the screen
 * and the server's JSON after each action. The @Before step seeds a second device for the first
 * account, marks the first ticket read, resets two statics, then opens the profile through the
 * account menu and keeps the fragment. Every test reads views from that fragment and waits with
 * runUntil, because both the lists and the server writes arrive asynchronously. ana() reads the
 * first account from the server's live data, so assertions see what the app's requests changed.
 */
package com.melratec.ttv;

import static com.melratec.ttv.MainActivityStartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppConfig;
import app.core.DialogManager;
import app.core.ExpirationDialog;
import app.core.ProfileFragment;
import java.util.UUID;
import localapi.ApiServerRule;
import org.json.JSONArray;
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
 * The profile tab: the account's other devices (one removed) and its awards; cancelling the
 * subscription and inserting a code.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProfileTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule
     * instance.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity home;
    private ProfileFragment profile;

    @Before
    public void openTheProfile() throws Exception {
        // Both statics are reset before the activity is built, so a value left by another test
        // can't carry over: the splash must not cover the menu, and sharedDialog must only ever
        // hold the dialog this test's profile opens.
        MainActivity.isSplashShowing = false;
        ExpirationDialog.sharedDialog = null;
        api.server().data().getJSONArray("tickets").getJSONObject(0).put("read_user", true);
        // A second device owned by the same account as ANA_DEVICE, with a random id so it differs
        // from every seeded id; the device list then has exactly this row.
        api.server().data().getJSONArray("devices").put(new JSONObject().put("id_device", UUID.randomUUID().toString())
                .put("id_user", ana().getString("id_user")).put("device", "Quarto TV").put("created_in", "now-2d"));
        home = AppStart.home(AppStart.ANA_DEVICE);
        home.findViewById(R.id.menu_account).performClick();
        // Idling the main looper lets navigation commit the profile fragment before it is looked
        // up in nav_host_fragment_100.
        shadowOf(Looper.getMainLooper()).idle();
        profile = (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100);
    }

    /**
     * Read anew on each call rather than cached, so an assert made after an action sees the
     * updated points, claims or subscription flag.
     */
    private JSONObject ana() {
        return api.server().data().optJSONArray("accounts").optJSONObject(0);
    }

    /**
     * Waits until the adapter exists and every item has a laid-out child, with at least one, so
     * callers can index rows with getChildAt.
     */
    private RecyclerView list(int id) throws Exception {
        RecyclerView list = profile.requireView().findViewById(id);
        runUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount() && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void theOtherDeviceIsListedAndRemoved() throws Exception {
        RecyclerView devices = list(R.id.recycler_devices);
        assertEquals(1, devices.getAdapter().getItemCount());
        View row = devices.getChildAt(0);
        assertEquals("Quarto TV", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        row.findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONArray left = api.server().data().getJSONArray("devices");
        // The removal reaches the server after the dialog closes, so wait for the name to leave
        // the devices array; the current device must remain.
        runUntil(() -> !left.toString().contains("Quarto TV"));
        assertFalse(left.toString().contains("Quarto TV"));
        assertTrue(left.toString().contains(AppStart.ANA_DEVICE));
    }

    @Test
    public void anAwardIsClaimedOnlyWithEnoughPoints() throws Exception {
        RecyclerView awards = list(R.id.recycler_awards);
        // The seeded award order matters: the second award can't be afforded and only toasts,
        // while claiming the first leaves 50 points on screen and on the server, with one entry in
        // claimed.
        awards.getChildAt(1).findViewById(R.id.claim).performClick();
        assertEquals(home.getString(R.string.awards_insufficient_points), ShadowToast.getTextOfLatestToast());
        awards.getChildAt(0).findViewById(R.id.claim).performClick();
        TextView points = profile.requireView().findViewById(R.id.user_points);
        runUntil(() -> points.getText().toString().equals("50"));
        assertEquals("50", points.getText().toString());
        assertEquals(50, ana().optInt("points"));
        assertEquals(1, ana().optJSONArray("claimed").length());
    }

    @Test
    public void theSubscriptionIsCancelledAfterConfirming() throws Throwable {
        profile.requireView().findViewById(R.id.cancel_signature).performClick();
        assertTrue(AppStart.asksToExit(() -> {
            // Confirming must make the app start another activity; runUntil waits for that, and
            // asksToExit must then report true.
            DialogManager.Companion.getDialog().findViewById(R.id.dialog_confirm).performClick();
            runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        }));
        assertFalse(ana().optBoolean("is_subscription"));
    }

    @Test
    public void anInsertedCodeExtendsThePlan() throws Throwable {
        // insert_code opens the dialog kept in ExpirationDialog.sharedDialog, which @Before
        // cleared, so this reads the dialog just opened.
        profile.requireView().findViewById(R.id.insert_code).performClick();
        TextView code = ExpirationDialog.sharedDialog.findViewById(R.id.input_code);
        code.setText("000000");
        ExpirationDialog.sharedDialog.findViewById(R.id.button_submit_code).performClick();
        // The rejected code shows this toast and keeps the dialog open, so the same input field is
        // reused for the accepted code.
        runUntil(() -> "Código inválido.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Código inválido.", ShadowToast.getTextOfLatestToast());
        code.setText("123456");
        assertTrue(AppStart.asksToExit(() -> {
            ExpirationDialog.sharedDialog.findViewById(R.id.button_submit_code).performClick();
            runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        }));
        // The accepted code is stored on the server's first code entry, with the account's id_user
        // in used_by.
        assertEquals(ana().getString("id_user"), api.server().data().getJSONArray("codes").getJSONObject(0).getString("used_by"));
    }
}
