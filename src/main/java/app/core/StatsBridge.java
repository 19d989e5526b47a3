package app.core;

import android.os.Handler;
import android.os.Looper;

import com.melratec.ttv.exoplayer.core.PlayerMetricsCollector;

import java.util.Locale;

/**
 * Joins the live player's PlayerMetricsCollector to the stats overlay: each reading is shown by a
 * StatsUpdater on the main thread, with the overlay's texts worked out here.
 */
public final class StatsBridge implements PlayerMetricsCollector.StatsUpdateListener {
    public final PlayerStatsManager statsManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long firstUpdateMs;
    private int updateCount;

    public StatsBridge(PlayerStatsManager statsManager) {
        this.statsManager = statsManager;
    }

    /**
     * Texts: downloaded and uploaded totals ("12 mb"); "M/R/C" minutes watched, forced restarts and
     * readings so far; upload/download ratio and buffer ("0.35 / 87"); time since the first
     * reading ("00D 00:05:12").
     */
    @Override
    public void onStatsUpdate(LiveChannelState stats) {
        long now = System.currentTimeMillis();
        if (updateCount++ == 0) {
            firstUpdateMs = now;
        }
        long seconds = (now - firstUpdateMs) / 1000;
        String downloaded = stats.errorCount + " mb";
        String uploaded = stats.retryCount + " mb";
        String counters = String.format(Locale.getDefault(), "M%d / R%d / C%d", seconds / 60, stats.restartCount, updateCount);
        float ratio = stats.errorCount > 0 ? (float) stats.retryCount / stats.errorCount : 0f;
        String ratioText = String.format(Locale.getDefault(), "%.2f / %02d", ratio, (int) stats.videoWidth);
        String uptime = String.format(Locale.getDefault(), "%02dD %02d:%02d:%02d",
                seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        mainHandler.post(new StatsUpdater(statsManager, stats, downloaded, uploaded, counters, ratioText, uptime));
    }
}
