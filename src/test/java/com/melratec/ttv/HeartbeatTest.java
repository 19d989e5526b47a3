/*
 * Tests what the app does with the server's answer to a heartbeat from a device at the home
 * screen. startAtHome waits for the first heartbeat, which leaves a non-empty
 * AppConfig.LAST_MESSAGE. It then keeps the server's device and account JSON objects, so each test
 * can change what the next answer holds. beat() sends one heartbeat through the activity's global
 * sync and idles the main looper, so the answer's effects land before the assertions. command()
 * puts one command in the device's outbox. restartsOnBeat() counts a beat as a restart only if the
 * app asks to exit and MainActivity is the next activity started.
 */
package com.melratec.ttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.ConnectionDialog;
import app.core.AppConfig;
import app.core.DialogManager;
import app.core.TicketResponseDialog;
import app.core.TimeConfig;
import java.util.Arrays;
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

/**
 * The heartbeat of a device at the home screen and what the server's answer makes the app do: the
 * ticket reply popup, force_hibernate, connection loss, the global message, and the
 * restarts of an expired plan and force_relogin.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HeartbeatTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity home;
    private JSONObject device;
    private JSONObject account;

    @Before
    public void startAtHome() throws Exception {
        // Both are static; clearing them lets the wait below see this test's first heartbeat and
        // lets the ticket test see only its own dialog.
        AppConfig.LAST_MESSAGE = "";
        TicketResponseDialog.dialog = null;
        home = AppStart.home(AppStart.ANA_DEVICE);
        // the first heartbeat leaves when the tabs are built
        MainActivityStartTest.runUntil(() -> !AppConfig.LAST_MESSAGE.isEmpty());
        device = api.server().data().getJSONArray("devices").getJSONObject(0);
        account = api.server().data().getJSONArray("accounts").getJSONObject(0);
    }

    /**
     * The idle runs the answer's handling on the main thread before the caller asserts.
     */
    private void beat() {
        home.getGlobalSync().sendHeartbeat();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces the whole outbox, so each beat carries just this one command.
     */
    private void command(String key) throws Exception {
        device.put("outbox", new JSONObject().put(key, "1"));
    }

    /**
     * A null next activity gives false instead of failing on getComponent().
     */
    private boolean restartsOnBeat() throws Throwable {
        boolean exits = AppStart.asksToExit(this::beat);
        Intent next = shadowOf(home).getNextStartedActivity();
        return exits && next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void heartbeatBringsServerTimeBlockedChannelsAndANewSource() throws Exception {
        // The first heartbeat, sent while the tabs were built, has already set heartbeat_in on the
        // server.
        assertFalse(device.getString("heartbeat_in").isEmpty());
        // Zeroed so that a positive value afterwards can only come from this beat.
        TimeConfig.serverTimeMillis = 0;
        account.put("channels_blocked", new JSONArray().put("globo.sp").put("canal.2"));
        device.put("outbox", new JSONObject().put("change_source", "2"));
        // Kept to compare by identity; the new provider comes later than the idle, hence the
        // runUntil below.
        Object source = AppConfig.provider;
        beat();
        assertTrue(TimeConfig.serverTimeMillis > 0);
        assertEquals(Arrays.asList("globo.sp", "canal.2"), AppConfig.categoryList);
        // The outbox's change_source "2" arrives as the value 2.
        assertEquals(Integer.valueOf(2), AppConfig.SCHEDULE_UPDATE_TICTAC);
        MainActivityStartTest.runUntil(() -> AppConfig.provider != source);
        assertNotSame(source, AppConfig.provider);
    }

    @Test
    public void anExpiredPlanRestartsTheApp() throws Throwable {
        // A plan that ended a day before the beat.
        account.put("expired_in", "now-1d");
        assertTrue(restartsOnBeat());
    }

    @Test
    public void forceReloginRestartsTheApp() throws Throwable {
        command("force_relogin");
        assertTrue(restartsOnBeat());
    }

    @Test
    public void forceHibernateAsksWhetherStillWatchingAndNoStopsTheHeartbeat() throws Exception {
        command("force_hibernate");
        beat();
        // The prompt is the dialog DialogManager currently holds.
        Dialog prompt = DialogManager.Companion.getDialog();
        assertTrue(prompt.isShowing());
        assertEquals(home.getString(R.string.main_still_watching),
                ((TextView) prompt.findViewById(R.id.dialog_message)).getText().toString());
        // Answering no stops the global sync's heartbeat job.
        prompt.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(home.getGlobalSync().getSyncJob().isActive());
    }

    @Test
    public void theThirdLostHeartbeatOpensTheConnectionDialog() {
        ConnectionDialog.current = null;
        // Offline, each beat counts as lost; the first two only raise the count, and the third
        // opens the dialog.
        AppStart.online(false);
        beat();
        beat();
        assertEquals(2, home.getConnectionLossCount());
        assertNull(ConnectionDialog.current);
        beat();
        assertTrue(ConnectionDialog.current.isShowing());
    }

    @Test
    public void theGlobalMessageShowsWhileTheServerSendsIt() throws Exception {
        // The message shows while the server sends it, and an empty string hides the whole layout
        // again.
        api.server().data().put("global_message", "Manutenção às 22h");
        beat();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_global_message).getVisibility());
        assertEquals("Manutenção às 22h", ((TextView) home.findViewById(R.id.global_message)).getText().toString());
        api.server().data().put("global_message", "");
        beat();
        assertEquals(View.GONE, home.findViewById(R.id.layout_global_message).getVisibility());
    }

    @Test
    public void anAnsweredTicketPopsUpAndIsMarkedReadWhenClosed() throws Exception {
        // ana's fixture ticket has an answer that is not yet marked read, so its popup appears
        // after the start without any beat here.
        MainActivityStartTest.runUntil(TicketResponseDialog::isShowing);
        assertTrue(TicketResponseDialog.isShowing());
        TextView reply = TicketResponseDialog.dialog.findViewById(R.id.reply_message);
        assertEquals("Corrigimos o link do filme.\nBom proveito!", reply.getText().toString());
        assertEquals(View.VISIBLE, TicketResponseDialog.dialog.findViewById(R.id.section_go_to).getVisibility());
        // Dismissing is what sends the read mark; the server's ticket gets read_user true.
        TicketResponseDialog.dialog.dismiss();
        JSONObject ticket = api.server().data().getJSONArray("tickets").getJSONObject(0);
        MainActivityStartTest.runUntil(() -> ticket.optBoolean("read_user"));
        assertTrue(ticket.optBoolean("read_user"));
    }
}
