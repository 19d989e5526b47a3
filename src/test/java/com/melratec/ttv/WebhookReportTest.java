/*
 * Starts the app as ANA_DEVICE after putting enable_webhook_post into the first seeded device's
 * outbox, with an address pointing at the server's own /log route. It then waits for the logs
 * array to fill, checks that the report carries LAST_HEARTBEAT, and checks that
 * AppConfig.INIT_WEBHOOK was set.
 */
package com.melratec.ttv;

import static org.junit.Assert.assertTrue;

import app.core.AppConfig;
import localapi.ApiServerRule;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Once a heartbeat carries enable_webhook_post, that heartbeat's report reaches the address it gave. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WebhookReportTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void theHeartbeatReportReachesTheWebhook() throws Exception {
        // Set before startup, so the first heartbeat can already carry it.
        api.server().data().getJSONArray("devices").getJSONObject(0).getJSONObject("outbox")
                .put("enable_webhook_post", "https://api." + api.host() + "/log");
        AppStart.deviceId(AppStart.ANA_DEVICE);
        MainActivityStartTest.startAndChooseTv();
        JSONArray logs = api.server().data().getJSONArray("logs");
        MainActivityStartTest.runUntil(() -> logs.length() > 0);
        // The logs array is the failure message, so a failure shows what did arrive.
        assertTrue(logs.toString(), logs.toString().contains("LAST_HEARTBEAT"));
        assertTrue(AppConfig.INIT_WEBHOOK);
    }
}
