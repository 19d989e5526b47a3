/*
 * Turns TVBus engine callbacks into messages on a TvbusPipService. Init, start and info events
 * become Bundles sent with codes 100, 101 and 103. A prepared event yields a playback URL sent
 * with code 102. A stop event, or a prepared payload without a usable URL, is reported through
 * sendError. Payloads are JSON strings, and a null message is treated as an empty object or empty
 * text. The target must be a TvbusPipService, because every callback that uses it casts it.
 */
package app.core;

import com.melratec.ttv.exoplayer.pip.TvbusPipService;
import com.tvbus.engine.TVListener;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;
import androidx.core.os.BundleKt;

/**
 * The PiP service's TVBus engine listener: target is the TvbusPipService whose client gets each
 * engine event. (The first commit also fused copies of Play services' location binder and Guava's
 * type resolver here; they reach non-public library internals and nothing calls them, so they are
 * left out: see the README.)
 */
public class TvbusEventHandler implements TVListener {
    public final int kind;
    public Object target;

    public TvbusEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onInfo(String message) {
        // Any parse failure is swallowed, so a malformed info message sends nothing. Missing keys
        // default to 0, and the engine's download_rate value is forwarded under the key dl_rate.
        try {
            JSONObject json = new JSONObject(message != null ? message : "{}");
            ((TvbusPipService) target).sendMessage(103,
                    BundleKt.bundleOf(new Pair[]{new Pair("buffer", json.optInt("buffer", 0)), new Pair("dl_rate", json.optInt("download_rate", 0))}));
        } catch (Exception e) {
        }
    }

    @Override
    public void onInited(String message) {
        ((TvbusPipService) target).sendMessage(100,
                BundleKt.bundleOf(new Pair[]{new Pair("message", message != null ? message : "")}));

    }

    @Override
    public void onPrepared(String message) {
        TvbusPipService service = ((TvbusPipService) target);
        try {
            JSONObject json = new JSONObject(message != null ? message : "{}");
            String url;
            // When the service state is 2, the http entry wins if present. Otherwise hls is
            // preferred, then http. For example, with both keys present, state 1 sends the hls URL
            // and state 2 sends the http one.
            if (service.state == 2 && json.has("http")) {
                url = json.optString("http", "");
                Intrinsics.checkNotNull(url, "optString(...)");
            } else if (json.has("hls")) {
                url = json.optString("hls", "");
                Intrinsics.checkNotNull(url, "optString(...)");
            } else if (json.has("http")) {
                url = json.optString("http", "");
                Intrinsics.checkNotNull(url, "optString(...)");
            } else {
                url = "";
            }

            // An empty chosen URL, including a key that is present but blank, reports error -12
            // with the raw message instead of sending 102.
            if (url.length() > 0) {
                String tag = service.tag;
                service.sendMessage(102, BundleKt.bundleOf(new Pair("url", url)));
            } else {
                service.sendError(-12, "onPrepared sem url utiliz\u00e1vel: " + message);
            }
        } catch (Exception e) {
            // Malformed JSON reports error -13 with the parser's message.
            service.sendError(-13, Strings.concat("parse onPrepared: ", e.getMessage()));
        }

    }

    @Override
    public void onQuit(String message) {
        String tag = ((TvbusPipService) target).tag;
    }

    @Override
    public void onStart(String message) {
        ((TvbusPipService) target).sendMessage(101,
                BundleKt.bundleOf(new Pair[]{new Pair("message", message != null ? message : "")}));
    }

    @Override
    public void onStop(String message) {
        // Stays 0 when the message is absent, is not JSON, or lacks errno. The error is sent
        // either way, with the raw message appended.
        int errno = 0;

        try {
            errno = (new JSONObject(message != null ? message : "{}")).optInt("errno", 0);
        } catch (Exception e) {
        }

        ((TvbusPipService) target).sendError(errno, Strings.concat("onStop: ", message));
    }
}
