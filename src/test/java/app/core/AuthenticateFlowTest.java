/*
 * Drives the login requests through BackgroundApiTask against the local API server set up by
 * ApiServerRule, with the request keys loaded from the remote configuration before each test. Each
 * test puts a fresh DeviceEntry in AppConfig.currentUser, clears AppConfig.provider and runs task
 * type 2, then reads the shared AppConfig state the task leaves behind. The source link task runs
 * only after type 2 has filled the user's times. One account is authorized, not expired and gets a
 * non-empty provider host. An expired one gets FALSE from the source link task. A wrong password
 * leaves authorized false.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.Calendar;
import java.util.UUID;
import localapi.ApiServerRule;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login's authenticate (BackgroundApiTask type 2) and source link (type 13) requests, through the
 * app's own task, cipher and parser, against the replacement server; the reply is read as the licence
 * expiry check of LoginResponseCallback reads it (server time plus 5 minutes after expiresAt = expired).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthenticateFlowTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void loadKeys() {
        Factory.loadRemoteConfig(RuntimeEnvironment.getApplication());
    }

    /**
     * Expired when serverTime plus 5 minutes falls after expiresAt; for example, server time 11:57
     * with expiry 12:00 gives 12:02, so it counts as expired. A null expiresAt counts as not
     * expired, but serverTime must be set, since setTime dereferences the date.
     */
    private static boolean expiredAsL1ReadsIt() {
        Calendar serverTimePlus5 = Calendar.getInstance();
        serverTimePlus5.setTime(AppConfig.currentUser.serverTime);
        serverTimePlus5.add(Calendar.MINUTE, 5);
        return AppConfig.currentUser.expiresAt != null && serverTimePlus5.getTime().after(AppConfig.currentUser.expiresAt);
    }

    /**
     * Replaces the shared user with a fresh random-uuid device and clears the provider, so a
     * source link left by an earlier test cannot satisfy the next assertions.
     */
    private static void loginAs(String email, String password) {
        DeviceEntry device = new DeviceEntry();
        device.uuid = UUID.randomUUID();
        device.email = email;
        device.password = password;
        AppConfig.currentUser = device;
        AppConfig.provider = null;
    }

    /**
     * Calls doInBackground directly on the test thread, so the request runs synchronously and the
     * return value is the task's result.
     */
    private static Object run(BackgroundApiTask task) {
        return task.doInBackground(new String[0]);
    }

    @Test
    public void aValidPlanIsAuthorizedAndGetsItsSourceLink() {
        loginAs("ana@example.com", "senha123");
        assertEquals(Boolean.TRUE, run(new BackgroundApiTask(2)));
        assertTrue(AppConfig.currentUser.authorized);
        assertFalse(expiredAsL1ReadsIt());

        // The null cast selects the ResultCallback2 constructor, which builds the source link
        // request; the provider was cleared in loginAs, so a non-empty host shows this call filled
        // it.
        assertEquals(Boolean.TRUE, run(new BackgroundApiTask((ResultCallback2) null)));
        assertFalse(AppConfig.provider.host.isEmpty());
    }

    @Test
    public void anExpiredPlanIsReportedExpiredAndGetsNoSourceLink() {
        loginAs("bruno@example.com", "senha456");
        assertEquals(Boolean.TRUE, run(new BackgroundApiTask(2)));
        assertTrue(expiredAsL1ReadsIt());
        assertEquals(Boolean.FALSE, run(new BackgroundApiTask((ResultCallback2) null)));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        loginAs("ana@example.com", "errada");
        // The result is left unchecked; only the authorized flag decides this case.
        run(new BackgroundApiTask(2));
        assertFalse(AppConfig.currentUser.authorized);
    }
}
