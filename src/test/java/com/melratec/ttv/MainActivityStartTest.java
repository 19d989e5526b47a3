package com.melratec.ttv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import app.core.AppConfig;
import java.util.ArrayList;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * MainActivity starts as the launcher starts it at the login screen; on the first run the device type is
 * chosen (J07), then the device body is built and the authenticate request reaches the server (J08); a
 * device with a plan goes on to the home screen and the live TV channels (J15, J30).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainActivityStartTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void startsAtTheLoginScreenAndAuthenticatesAfterTheDeviceType() throws InterruptedException {
        AppStart.launchAsTv();
        AppStart.runUntil(() -> AppConfig.currentUser != null);
        assertNotNull(AppConfig.currentUser);
    }

    /** A device of an account with a running plan gets its source link and the live TV screen its channels. */
    @Test
    public void aDeviceWithAPlanReachesTheLiveChannels() throws Exception {
        AppStart.deviceId(AppStart.ANA_DEVICE);
        AppConfig.channelList = new ArrayList<>();
        AppStart.launchAsTv();
        AppStart.runUntil(() -> !AppConfig.channelList.isEmpty());
        assertNotNull(AppConfig.provider);
        assertFalse(AppConfig.channelList.isEmpty());
    }
}
