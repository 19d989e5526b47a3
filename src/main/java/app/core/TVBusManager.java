package app.core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVListener;

/**
 * The one TVBus engine of the process, shared by every LiveChannelPlayer: prepared with the app
 * context, started once (initialized), then plays, switches and stops tvbus:// channels. The engine's
 * events go to the callback that the current player registered (one at a time).
 */
public final class TVBusManager {
    public static final TVBusManagerCompanion Companion = new TVBusManagerCompanion();
    public static TVBusManager instance;
    private static Context appContext;
    private static TVCore core;

    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /** 1 HLS, 2 TS: which of the engine's URLs the player takes. */
    public int protocol = 1;
    public TVListener callback;
    public String currentChannel;

    public static void prepare(Context context) {
        appContext = context.getApplicationContext();
        if (core == null) {
            core = new TVCore();
        }
    }

    /** Engine events are handed to whichever callback is registered when they arrive. */
    public void startEngine() {
        core.setTVListener(new TVListener() {
            @Override
            public void onInited(String message) {
                if (callback != null) callback.onInited(message);
            }

            @Override
            public void onStart(String message) {
                if (callback != null) callback.onStart(message);
            }

            @Override
            public void onPrepared(String message) {
                if (callback != null) callback.onPrepared(message);
            }

            @Override
            public void onInfo(String message) {
                if (callback != null) callback.onInfo(message);
            }

            @Override
            public void onStop(String message) {
                if (callback != null) callback.onStop(message);
            }

            @Override
            public void onQuit(String message) {
                if (callback != null) callback.onQuit(message);
            }
        });
    }

    public void playChannel(String url) {
        Logger.logInfo("[TVBusManager] Iniciando canal: " + url);
        currentChannel = url;
        if (core != null) {
            core.start(url);
        }
    }

    public void switchChannel(String url) {
        stopChannel();
        playChannel(url);
    }

    public void stopChannel() {
        if (core != null && currentChannel != null) {
            core.stop();
        }
        currentChannel = null;
    }

    /** Full shutdown: the engine quits and is prepared again on the next start. */
    public void cleanup() {
        stopChannel();
        if (core != null) {
            core.quit();
        }
        core = null;
        initialized.set(false);
    }
}
