package com.melratec.ttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppConfig;
import app.core.EpgFragment;
import app.core.TaskManager;
import app.core.VariablesPrefetch;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The live-TV screen as a device with a plan reaches it from the app's start (J30-J36): the guide of
 * a channel, full screen with its infobar, the channel's options.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveTvScreenTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity activity;

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /** Starts the app as ana's device, chooses TV, and waits for the live screen's guide. */
    private EpgFragment startAtLiveTv() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".android/.system/.config");
        dir.mkdirs();
        Files.write(new File(dir, "uuid.dat").toPath(), "5dcf6722-6316-4c5a-866a-c6c77339a908".getBytes(StandardCharsets.UTF_8));
        AppConfig.googleHost = AppConfig.cloudflareHost = "localhost";
        AppConfig.googleDnsAddress = AppConfig.cloudflareDnsAddress = AppConfig.openDnsAddress = "127.0.0.1";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppConfig.currentUser = null;
        AppConfig.provider = null;
        VariablesPrefetch.initState = 0;
        VariablesPrefetch.pendingList.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TaskManager.contentView.findViewById(R.id.button_is_tv).performClick();
        runUntil(() -> screen() != null && screen().channelVariations != null
                && !screen().channelVariations.get("globo.sp").get(0).getItems().isEmpty());
        EpgFragment screen = screen();
        assertNotNull(screen);
        return screen;
    }

    private EpgFragment screen() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_50);
        return shown instanceof EpgFragment ? (EpgFragment) shown : null;
    }

    private RecyclerView list(int id) {
        RecyclerView list = screen().requireView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 900);
        return list;
    }

    /** J30/J31/J22: a click plays the channel and shows its guide; a second click goes full screen. */
    @Test
    public void aChannelShowsItsGuideAndASecondClickGoesFullScreen() throws Exception {
        EpgFragment screen = startAtLiveTv();
        RecyclerView channels = list(R.id.epg_channels);
        channels.getChildAt(0).performClick();
        runUntil(() -> "globo.sp".equals(screen.currentChannelId));
        TextView program = (TextView) list(R.id.epg_programs).getChildAt(1);
        assertTrue(program.getText().toString(), program.getText().toString().endsWith("  Sessão da Tarde"));

        list(R.id.epg_channels).getChildAt(0).performClick();
        assertTrue(screen.isFullscreen());
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.epg_infobar).getVisibility());
        activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("globo.sp", screen.previousChannel.getId());
    }
}
