package com.melratec.ttv.exoplayer.core;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.LiveChannelState;
import app.core.Logger;

/**
 * Collects the live player's TVBus figures: once collection has started, each info message of the
 * engine becomes a LiveChannelState that every registered StatsUpdateListener receives (on the
 * engine's thread; listeners move to the main thread themselves).
 */
public final class PlayerMetricsCollector {
    public static final Companion instance = new Companion();

    /** Guarded by its own monitor. */
    public final List<StatsUpdateListener> listeners = new ArrayList<>();
    private volatile boolean collecting;

    /** Receives every reading while collection runs. */
    public interface StatsUpdateListener {
        void onStatsUpdate(LiveChannelState stats);
    }

    public static final class Companion {
        /** A collector with no listeners, not collecting yet. */
        public PlayerMetricsCollector createDefault() {
            return new PlayerMetricsCollector();
        }
    }

    /** Starts handing readings to the listeners; starting again changes nothing. */
    public void startMetricsCollection() {
        if (!collecting) {
            collecting = true;
            Logger.logInfo("PlayerMetricsCollector: Coleta de métricas iniciada");
        }
    }

    /**
     * One TVBus info message (JSON: buffer, download_rate, upload_rate, download_total,
     * upload_total) with the channel's restart count; ignored until collection has started.
     */
    public void onTvbusInfo(String message, long restartCount) {
        if (!collecting) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(message != null ? message : "{}");
        } catch (Exception e) {
            return;
        }
        LiveChannelState stats = new LiveChannelState(
                (float) json.optDouble("download_rate", 0.0),
                (float) json.optDouble("upload_rate", 0.0),
                (float) json.optDouble("buffer", 0.0),
                json.optInt("download_total", 0),
                json.optInt("upload_total", 0),
                restartCount);
        List<StatsUpdateListener> targets;
        synchronized (listeners) {
            targets = new ArrayList<>(listeners);
        }
        for (StatsUpdateListener listener : targets) {
            listener.onStatsUpdate(stats);
        }
    }
}
