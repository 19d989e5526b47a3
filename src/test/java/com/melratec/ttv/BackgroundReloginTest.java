package com.melratec.ttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;
import java.time.Duration;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The app that went to the background with an open session logs in again (restarts) when it comes back;
 * back before the relogin's delay, it goes on where it was.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BackgroundReloginTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void backFromTheBackgroundTheAppRestartsUnlessBackAtOnce() throws Throwable {
        // the provider the process starts from the manifest (Robolectric starts none): ProcessLifecycleOwner's events
        Robolectric.setupContentProvider(InitializationProvider.class, "com.melratec.ttv.androidx-startup");
        MainActivity home = AppStart.home(AppStart.ANA_DEVICE);
        ActivityController<MainActivity> app = MainActivityStartTest.launched;

        // back as soon as the process is stopped (ON_STOP), before the relogin's 5 ms: it goes on
        app.pause().stop();
        for (int i = 0; i < 100 && ProcessLifecycleOwner.get().getLifecycle().getCurrentState() != Lifecycle.State.CREATED; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        app.restart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppStart.asksToExit(app::resume));

        // back a second later: it restarts (the relogin)
        app.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppStart.asksToExit(() -> app.restart().resume()));
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
