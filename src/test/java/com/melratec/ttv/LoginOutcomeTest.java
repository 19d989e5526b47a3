/*
 * Each test edits the local API server's JSON data, launches the app through
 * MainActivityStartTest.startAndChooseTv, and waits with runUntil for the login fragment
 * (TrialFragment), ExpirationDialog.sharedDialog or a toast to show the outcome. The data must be
 * changed before the launch, since the start reads it at once. Some tests read the data back
 * afterwards, such as which account used a code. Static flags of the app survive from test to test
 * in one JVM, so they are reset before each test.
 */
package com.melratec.ttv;

import static com.melratec.ttv.MainActivityStartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.core.AppConfig;
import app.core.ExpirationDialog;
import app.core.TrialFragment;
import java.time.Duration;
import java.util.UUID;
import localapi.ApiServerRule;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * What the login screen shows when the start does not reach the home screen: the connection diagnostic and
 * reconnect, the free trial, the expired plan's code and account login
 * and the screen limit.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LoginOutcomeTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Runs before every test, because these static fields keep their values from earlier tests in
     * the same JVM.
     */
    @Before
    public void freshProcess() {
        // Set to null so that waits on expiration() != null see only a dialog that this test's
        // start created.
        ExpirationDialog.sharedDialog = null;
        // Set to false so that the trial test's wait on AppConfig.isActive ends only when this
        // test's trial succeeds.
        AppConfig.isActive = false;
        AppConfig.isParentalLocked = false;
    }

    /**
     * The server's live data: changes made here reach the app's requests, and the server's own
     * updates can be read back here.
     */
    private JSONObject data() {
        return api.server().data();
    }

    private JSONObject account(int index) throws Exception {
        return data().getJSONArray("accounts").getJSONObject(index);
    }

    /** Puts a device on the account of the data and starts the app on it. */
    private MainActivity startOnADeviceOf(int accountIndex, String createdIn) throws Exception {
        // A random id makes the device new in the devices list, so it belongs only to the chosen
        // account.
        String id = UUID.randomUUID().toString();
        data().getJSONArray("devices").put(new JSONObject().put("id_device", id)
                .put("id_user", account(accountIndex).getString("id_user")).put("device", "Sala TV").put("created_in", createdIn));
        // Must be set before the launch, because the start sends this id in its device body.
        AppStart.deviceId(id);
        return MainActivityStartTest.startAndChooseTv();
    }

    private static TrialFragment login(MainActivity activity) {
        // The login screen lives in nav_host_fragment_100; the cast throws if another fragment is
        // shown there.
        return (TrialFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Dialog expiration() {
        // Stays null until the app creates the dialog, so waits test for null before calling
        // isShowing.
        return ExpirationDialog.sharedDialog;
    }

    /**
     * Fills a field of the expiration dialog and clicks its button, then waits until one more
     * toast has been shown. This lets the caller read the answer with getTextOfLatestToast.
     * runUntil gives up silently after 150 rounds, so a missing toast is caught by the caller's
     * assertion, not here.
     */
    private static void submit(int field, String value, int button) throws Exception {
        ((TextView) expiration().findViewById(field)).setText(value);
        expiration().findViewById(button).performClick();
        int before = ShadowToast.shownToastCount();
        runUntil(() -> ShadowToast.shownToastCount() > before);
    }

    @Test
    public void failingVariablesShowTheConnectionDiagnostic() throws Exception {
        // With no variables in the data, the start ends at the connection diagnostic instead of
        // the home screen.
        data().remove("variables");
        TrialFragment login = login(MainActivityStartTest.startAndChooseTv());
        View message = login.binding.containerMessage;
        runUntil(() -> shown(message, R.id.diagnostic_feedback));
        assertTrue(text(message, R.id.main_message).endsWith("] - Problemas de conexão"));
        // getCreatedFromResId compares resource ids: the check icon for the TV's status and the
        // close icon for the server's.
        assertEquals(R.drawable.ic_check, shadowOf(((ImageView) message.findViewById(R.id.diagnostic_tv_status)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_close, shadowOf(((ImageView) message.findViewById(R.id.diagnostic_server_status)).getDrawable()).getCreatedFromResId());
        assertEquals("⚠️ Problema de DNS detectado - Reinicie seu roteador", text(message, R.id.diagnostic_feedback));
    }

    @Test
    public void aRejectedAuthenticateIsRetriedThreeTimesThenReported() throws Exception {
        // Without accounts, the authenticate of a known device is rejected and the legend shows
        // try_reconnect for attempt 1.
        data().remove("accounts");
        AppStart.deviceId(AppStart.ANA_DEVICE);
        TrialFragment login = login(MainActivityStartTest.startAndChooseTv());
        runUntil(() -> login.binding.mainLegend.getText().toString().startsWith("Tentando"));
        assertEquals(login.getString(R.string.try_reconnect, 1), login.binding.mainLegend.getText().toString());
        View message = login.binding.containerMessage;
        // the retries wait 5, 10 and 15 s
        for (int i = 0; i < 60 && text(message, R.id.main_message).isEmpty(); i++) {
            // Each round moves the looper clock on by 1 s, so 60 rounds cover the 30 s that the
            // three retry waits add up to.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertEquals("[E002] Sem comunicação. Tente novamente", text(message, R.id.main_message));
        // 4 means the first authenticate plus the three retries the test's name gives.
        assertEquals(4, login.timeMillis);
    }

    @Test
    public void aDeviceWithoutAPlanGetsItsFreeTrial() throws Exception {
        // No device id is set, so the device is not in the data and has no plan; the login screen
        // offers the trial.
        MainActivity activity = MainActivityStartTest.startAndChooseTv();
        runUntil(() -> shown(activity.getWindow().getDecorView(), R.id.request_trial_container));
        activity.findViewById(R.id.button_start_trial).performClick();
        runUntil(() -> AppConfig.isActive);
        assertEquals("Teste gerado com sucesso!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.isActive);
    }

    @Test
    public void theTrialIsRefusedWhenTheAccountUsedIt() throws Exception {
        // Marks the account's trial as spent, so the trial request for its device is refused.
        account(2).put("trial_used", true);
        MainActivity activity = startOnADeviceOf(2, "now-1d");
        runUntil(() -> shown(activity.getWindow().getDecorView(), R.id.request_trial_container));
        activity.findViewById(R.id.button_start_trial).performClick();
        runUntil(() -> ShadowToast.shownToastCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Não foi possível gerar um teste.", ShadowToast.getTextOfLatestToast());
        // After the refusal the trial panel stays open and its button stays enabled for another
        // try.
        assertTrue(shown(activity.getWindow().getDecorView(), R.id.request_trial_container));
        assertTrue(activity.findViewById(R.id.button_start_trial).isEnabled());
    }

    @Test
    public void anotherAppKeyOffersNoTrial() throws Exception {
        // A different apk_key: the trial is refused at the start, and the button is never wired to
        // a listener.
        data().getJSONObject("variables").put("apk_key", "OUTRA_CHAVE");
        MainActivity activity = startOnADeviceOf(2, "now-1d");
        runUntil(() -> "Não foi possível gerar seu teste.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Não foi possível gerar seu teste.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.button_start_trial).hasOnClickListeners());
    }

    @Test
    public void anExpiredPlanTakesOnlyAnUnusedCode() throws Throwable {
        // Code 555555 is already used by another user, so submitting it is rejected like the
        // invalid 999999.
        data().getJSONArray("codes").put(new JSONObject().put("code", "555555").put("days", 30).put("used_by", "outro"));
        MainActivity activity = startOnADeviceOf(1, "now-5d");
        runUntil(() -> expiration() != null && expiration().isShowing());
        assertEquals(account(1).getString("expired_reason"), text(expiration().getWindow().getDecorView(), R.id.logout_reason_text));
        submit(R.id.input_code, "999999", R.id.button_submit_code);
        assertEquals("Código inválido.", ShadowToast.getTextOfLatestToast());
        submit(R.id.input_code, "555555", R.id.button_submit_code);
        submit(R.id.input_code, "888888", R.id.button_submit_code);
        // After three rejected codes the toast says two tries remain.
        assertEquals("Restam 2 tentativas.", ShadowToast.getTextOfLatestToast());
        ((TextView) expiration().findViewById(R.id.input_code)).setText("123456");
        // The accepted code makes the app start another activity, and the wait ends when that
        // start is seen.
        assertTrue(AppStart.asksToExit(() -> {
            expiration().findViewById(R.id.button_submit_code).performClick();
            runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        }));
        // Index 0 is a code from the data, not the one appended above; its used_by now holds
        // account 1's id.
        assertEquals(account(1).getString("id_user"), data().getJSONArray("codes").getJSONObject(0).getString("used_by"));
        assertEquals("true", activity.database.getAppConfig("AUTHENTICATED"));
    }

    @Test
    public void aDeviceOlderThanTenDaysLogsInWithItsAccount() throws Throwable {
        // A device created eleven days ago gets the manual session-expired reason and must log in
        // with its account.
        MainActivity activity = startOnADeviceOf(0, "now-11d");
        runUntil(() -> expiration() != null && expiration().isShowing());
        assertEquals(activity.getString(R.string.login_session_expired_manual),
                text(expiration().getWindow().getDecorView(), R.id.logout_reason_text));
        expiration().findViewById(R.id.button_tab_login).performClick();
        ((TextView) expiration().findViewById(R.id.input_login_text)).setText("ana");
        // A wrong password gives the incorrect-login toast and leaves the dialog open for the next
        // try.
        submit(R.id.input_password_text, "errada", R.id.button_submit_login);
        assertEquals("Login ou senha incorretos.", ShadowToast.getTextOfLatestToast());
        ((TextView) expiration().findViewById(R.id.input_password_text)).setText("senha123");
        assertTrue(AppStart.asksToExit(() -> {
            expiration().findViewById(R.id.button_submit_login).performClick();
            runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        }));
        assertEquals("true", activity.database.getAppConfig("AUTHENTICATED"));
    }

    /**
     * At start the device sends no login, so the limit comes with one in memory: the device, at the trial
     * panel of its new account, authenticates again with the login of an account whose screens are in use.
     */
    @Test
    public void aFullAccountShowsTheLimitTabWithItsDevices() throws Exception {
        // Adds a device named "Sala TV" to account 2; the limit tab is expected to list it by that
        // name.
        data().getJSONArray("devices").put(new JSONObject().put("id_device", UUID.randomUUID().toString())
                .put("id_user", account(2).getString("id_user")).put("device", "Sala TV").put("created_in", "now-1d"));
        // No device id is set, so the app reaches the trial panel before the login below.
        MainActivity activity = MainActivityStartTest.startAndChooseTv();
        runUntil(() -> shown(activity.getWindow().getDecorView(), R.id.request_trial_container));
        AppConfig.currentUser.email = "carla@example.com";
        AppConfig.currentUser.password = "senha789";
        // Authenticates again with the login set above, now that currentUser holds one.
        login(activity).authenticate();
        runUntil(() -> expiration() != null && expiration().isShowing());
        View limit = expiration().getWindow().getDecorView();
        assertTrue(shown(limit, R.id.tab_limit));
        // The limit tab is shown instead of the code tab.
        assertFalse(shown(limit, R.id.tab_code));
        assertEquals("Sala TV", text(limit, R.id.tab_limit_hint));
    }
}
