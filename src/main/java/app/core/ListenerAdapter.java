package app.core;

import com.google.android.exoplayer2.PlaybackException;
import com.tvbus.engine.TVListener;

import org.json.JSONObject;

/**
 * Engine events of TVBus for one owner, picked by kind. Kind 19: the LiveChannelPlayer's one
 * callback in the TVBusManager. A prepared channel gives the URL its protocol asks for (TS: http,
 * HLS: hls first), which LiveChannelTask 7 attaches to the TVBus player; a stop with an error code
 * reaches the player's listener as a playback error; info updates the buffering figure and goes to
 * the player's metrics collector (stats overlay).
 */
public final class ListenerAdapter implements TVListener {
    public final Object owner;
    public final int kind;

    public ListenerAdapter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    private static JSONObject parse(String message) {
        try {
            return new JSONObject(message != null ? message : "{}");
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public void onInited(String message) {
        Logger.logInfo("[TVBus] onInited: " + message);
    }

    @Override
    public void onStart(String message) {
        LiveChannelPlayer player = (LiveChannelPlayer) owner;
        player.statusMessage = message != null ? message : "";
    }

    @Override
    public void onPrepared(String message) {
        LiveChannelPlayer player = (LiveChannelPlayer) owner;
        JSONObject json = parse(message);
        String url;
        if (player.protocol == 2 && json.has("http")) {
            url = json.optString("http", "");
        } else if (json.has("hls")) {
            url = json.optString("hls", "");
        } else {
            url = json.optString("http", "");
        }
        if (url.length() > 0) {
            player.currentUrl = url;
            player.mainHandler.post(new LiveChannelTask(7, player));
        }
    }

    @Override
    public void onInfo(String message) {
        LiveChannelPlayer player = (LiveChannelPlayer) owner;
        player.buffering = parse(message).optInt("buffer", 0);
        player.metricsCollector.onTvbusInfo(message, player.restartCount);
    }

    @Override
    public void onStop(String message) {
        LiveChannelPlayer player = (LiveChannelPlayer) owner;
        int errno = parse(message).optInt("errno", 0);
        if (errno < 0) {
            player.errorCount++;
            player.mainHandler.post(() -> player.listener.onPlaybackError("tvbus_main",
                    new PlaybackException("TVBus: canal indisponível (errno " + errno + ")", null, 1000)));
        }
    }

    @Override
    public void onQuit(String message) {
        Logger.logInfo("[TVBus] onQuit: " + message);
    }
}
