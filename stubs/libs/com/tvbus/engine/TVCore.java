/*
 * Stand-in for com.tvbus.engine.TVCore of the TVBus P2P engine (a device-level native engine, not
 * served). The engine serves each tvbus:// channel it starts as a local stream; here that stream is
 * the replacement server's live stream of the channel (localStreams, set by whoever starts the
 * server): start(url) reports onStart, then onPrepared with the stream's "hls" address. With no
 * address set no stream can be prepared: start reports onStop with a negative errno.
 */
package com.tvbus.engine;

public class TVCore {
    /** errno reported for a start when no local stream can be had. */
    public static final int ERRNO_UNAVAILABLE = -1;

    /** Where the channels' local streams are served: "<address>/<channel id>/index.m3u8"; "" = nowhere. */
    public static String localStreams = "";

    private TVListener listener;

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    public void start(String url) {
        if (listener == null) {
            return;
        }
        String channel = url.substring(url.indexOf("://") + 3).split("\\|")[0];
        if (localStreams.isEmpty() || channel.isEmpty()) {
            listener.onStop("{\"errno\":" + ERRNO_UNAVAILABLE + "}");
            return;
        }
        listener.onStart("{\"url\":\"" + url + "\"}");
        listener.onPrepared("{\"hls\":\"" + localStreams + "/" + channel + "/index.m3u8\"}");
    }

    /** The channel stops; the engine reports nothing for a stop it was asked for. */
    public void stop() {
    }

    public void quit() {
        if (listener != null) {
            listener.onQuit("");
        }
    }
}
