package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.github.mikephil.charting.data.LineDataSet;
import com.melratec.ttv.R;
import com.melratec.ttv.exoplayer.core.PlayerMetricsCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J31 nerd statistics: TVBus info readings go from the live player's metrics collector through
 * StatsBridge and StatsUpdater into the stats overlay's charts and texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsOverlayTest {

    @Test
    public void tvbusReadingsReachTheOverlay() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        LayoutInflater.from(root.getContext()).inflate(R.layout.stats_nerd_overlay, root, true);
        PlayerStatsManager stats = PlayerStatsManager.Companion.getInstance();
        stats.initializeWithViewBinding(root);
        stats.isShowing = true;
        PlayerMetricsCollector collector = PlayerMetricsCollector.instance.createDefault();
        collector.listeners.add(new StatsBridge(stats));
        collector.startMetricsCollection();

        String info = "{\"buffer\":87,\"download_rate\":2097152,\"upload_rate\":1048576,"
                + "\"download_total\":120,\"upload_total\":30}";
        // The first reading sets the empty charts up, the second one is plotted.
        collector.onTvbusInfo(info, 2);
        collector.onTvbusInfo(info, 2);
        shadowOf(Looper.getMainLooper()).idle();

        LineDataSet download = (LineDataSet) stats.downloadChart.getData().getDataSetByIndex(0);
        assertEquals(2.0f, download.getEntryForIndex(download.getEntryCount() - 1).getY(), 0.001f);
        assertEquals("D: 2.00 (120 MB)", download.getLabel());
        assertEquals("120 mb", stats.bitrateText.getText().toString());
        assertEquals("87", stats.bufferText.getText().toString());
        assertEquals("F2", stats.droppedFramesText.getText().toString());
        assertEquals(Color.RED, stats.droppedFramesText.getCurrentTextColor());
    }
}
