/*
 * Starts MainActivity with the connectivity probes pointed at this machine and an empty
 * DeviceEntry as the current user, shows SettingsFragment, and fires SettingsHandler 8 with true.
 * It then resets AppConfig.ADULT_CHANNEL and reruns the application's onCreate, which reads the
 * saved settings back, and expects the flag to be true again. Last, it runs ChannelGroupLoader on
 * two channels in the groups Filmes and Adultos and expects both to be kept in
 * AppConfig.channelList.
 */
package com.melratec.ttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.core.AppConfig;
import app.core.ChannelGroupLoader;
import app.core.DeviceEntry;
import app.core.EpgFragment;
import app.core.SettingsFragment;
import app.core.SettingsHandler;
import app.core.TvgChannel;
import java.util.ArrayList;
import java.util.Arrays;
import kotlin.jvm.internal.Ref;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The settings screen's adult-channel toggle (SettingsHandler 8) is saved under the name BaseApp reads at
 * the next start, and the live channel grouping (ChannelGroupLoader) then keeps the adult group.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AdultChannelSettingTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Builds a channel whose name equals its id, with the group as the only other value that
     * varies.
     */
    private static TvgChannel channel(String id, String group) {
        return new TvgChannel(id, id, "", "", "", group, "", "", "", false, "pt");
    }

    @Test
    public void toggledAdultChannelsComeBackAtNextStartAndShowTheirGroup() {
        AppConfig.googleHost = AppConfig.cloudflareHost = "localhost";
        AppConfig.googleDnsAddress = AppConfig.cloudflareDnsAddress = AppConfig.openDnsAddress = "127.0.0.1";
        AppConfig.currentUser = new DeviceEntry();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsFragment settings = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment_100, settings).commitNow();

        // Set false before the toggle and again before the restart, so the final true can only
        // come from the value onCreate reads back.
        AppConfig.ADULT_CHANNEL = false;
        new SettingsHandler(settings, 8).onResult(true, new View(activity));
        AppConfig.ADULT_CHANNEL = false;
        // Rerunning onCreate on the same application stands for the next start.
        activity.getApplication().onCreate();
        assertTrue(AppConfig.ADULT_CHANNEL);

        // A holder wrapping a mutable list of both channels, the form ChannelGroupLoader's
        // constructor takes.
        Ref.ObjectRef<Object> holder = new Ref.ObjectRef<>();
        holder.element = new ArrayList<>(Arrays.asList(channel("a", "Filmes"), channel("b", "Adultos")));
        new ChannelGroupLoader(holder, new EpgFragment(), System.nanoTime(), System.nanoTime()).onResult(false, null);
        // Two kept channels mean the Adultos group was not dropped while the flag is true.
        assertEquals(2, AppConfig.channelList.size());
    }
}
