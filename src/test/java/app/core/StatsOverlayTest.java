package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.LineDataSet;
import com.melratec.ttv.R;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melratec.ttv.exoplayer.core.PlayerMetricsCollector;

import java.time.Duration;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Nerd statistics: TVBus info readings go from the live player's metrics collector through
 * StatsBridge and StatsUpdater into the stats overlay's charts and texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsOverlayTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void tvbusReadingsReachTheOverlay() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        // Inflating into root with attach true puts the overlay's views under root, where the
        // manager binds to them next.
        LayoutInflater.from(root.getContext()).inflate(R.layout.stats_nerd_overlay, root, true);
        PlayerStatsManager stats = PlayerStatsManager.Companion.getInstance();
        stats.initializeWithViewBinding(root);
        stats.isShowing = true;
        PlayerMetricsCollector collector = PlayerMetricsCollector.instance.createDefault();
        collector.listeners.add(new StatsBridge(stats));
        // Collection is started before any reading is sent.
        collector.startMetricsCollection();

        // download_rate 2097152 is 2 × 1048576, which the assertions expect plotted as 2.0 and
        // written as 2.00 in the label; download_total 120 appears as 120 MB and 120 mb, and
        // buffer 87 becomes the buffer text.
        String info = "{\"buffer\":87,\"download_rate\":2097152,\"upload_rate\":1048576,"
                + "\"download_total\":120,\"upload_total\":30}";
        // The first reading sets the empty charts up, the second one is plotted.
        collector.onTvbusInfo(info, 2);
        collector.onTvbusInfo(info, 2);
        // Runs the UI work queued on the paused main looper, so the views hold the new values
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        LineDataSet download = (LineDataSet) stats.downloadChart.getData().getDataSetByIndex(0);
        // Reads the last entry of the first data set; the 0.001 tolerance absorbs float rounding.
        assertEquals(2.0f, download.getEntryForIndex(download.getEntryCount() - 1).getY(), 0.001f);
        assertEquals("D: 2.00 (120 MB)", download.getLabel());
        assertEquals("120 mb", stats.bitrateText.getText().toString());
        assertEquals("87", stats.bufferText.getText().toString());
        assertEquals("F2", stats.droppedFramesText.getText().toString());
        assertEquals(Color.RED, stats.droppedFramesText.getCurrentTextColor());
    }

    /**
     * While a tvbus:// channel plays, the engine's info (ListenerAdapter 19, registered by the live player) reaches the
     * overlay: the download chart plots what the engine got and the buffer text is the engine's buffer.
     */
    @Test
    public void theEngineInfoOfAPlayingTvbusChannelReachesTheOverlay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.provider = new SourceLink();
        PlayerStatsManager stats = PlayerStatsManager.Companion.getInstance();
        // Clears what the shared manager kept from earlier use, so the charts read below are
        // filled only by this playback.
        stats.cleanup();
        RelativeLayout screen = new RelativeLayout(context);
        // The player layout supplies the PlayerView and the tvbus SurfaceView that the player is
        // initialized with.
        LayoutInflater.from(context).inflate(R.layout.epg_player_views, screen, true);
        LiveChannelPlayer live = new LiveChannelPlayer(context, new PlayerEventListener() {
            public void onPlaybackError(String playerId, PlaybackException error) {}
            public void onPlaying(String playerId) {}
            public void onPlayingStateChanged(String playerId, boolean isPlaying) {}
            public void onBuffering(String playerId) {}
            public void onStateChanged(String playerId, LabeledValue state) {}
            public void onBufferingEnded(String playerId) {}
        });
        live.initialize((PlayerView) screen.findViewById(R.id.player_view), (SurfaceView) screen.findViewById(R.id.tvbus_surface));
        stats.isShowing = true;
        TvgChannel channel = new TvgChannel();
        channel.id = "canal4";
        channel.name = "Canal P2P";
        channel.url = "tvbus://canal4|HLS";
        live.createPlayer(channel.url, channel, false);

        // Polls up to 100 rounds, each advancing the main looper 100 ms and sleeping 50 ms, until
        // some download entry is positive. The chart data may still be null before the first
        // reading arrives, hence the null checks.
        float downloaded = 0;
        for (int i = 0; i < 100 && downloaded == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            LineDataSet download = stats.downloadChart.getData() == null ? null
                    : (LineDataSet) stats.downloadChart.getData().getDataSetByIndex(0);
            for (int e = 0; download != null && e < download.getEntryCount(); e++) {
                downloaded = Math.max(downloaded, download.getEntryForIndex(e).getY());
            }
        }
        assertTrue("no download plotted", downloaded > 0);
        LineDataSet buffer = (LineDataSet) stats.bufferChart.getData().getDataSetByIndex(0);
        // The buffer text must equal the last buffer chart point truncated to an int; for example,
        // 87.0 gives "87".
        assertEquals(String.valueOf((int) buffer.getEntryForIndex(buffer.getEntryCount() - 1).getY()),
                stats.bufferText.getText().toString());
        live.release(true);
    }
}
