/*
 * Stand-in for com.tvbus.engine.TVCore of the TVBus P2P engine (a device-level native engine, not
 * served). The engine serves each tvbus:// channel it starts as a local stream; here that stream is
 * the replacement server's live stream of the channel (localStreams, set by whoever starts the
 * server): start(url) reports onStart, then onPrepared with the stream's "hls" address. With no
 * address set no stream can be prepared: start reports onStop with a negative errno.
 * While a channel runs, the engine downloads its stream (the playlist, then each new segment once)
 * and reports onInfo about once a second with what it measured: download_rate (bytes/s), download_total
 * (MB), buffer (percent of the playlist's window it holds ahead of playing at real time), and
 * upload_rate/upload_total 0 (no peers here). It stops at stop and quit, or when localStreams moves.
 */
package com.tvbus.engine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TVCore {
    /** errno reported for a start when no local stream can be had. */
    public static final int ERRNO_UNAVAILABLE = -1;

    /** Where the channels' local streams are served: "<address>/<channel id>/index.m3u8"; "" = nowhere. */
    public static String localStreams = "";

    private TVListener listener;
    /** The running channel's download, null when none runs. */
    private Download download;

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
        String stream = localStreams + "/" + channel + "/index.m3u8";
        listener.onPrepared("{\"hls\":\"" + stream + "\"}");
        endDownload();
        download = new Download(stream, listener);
        download.start();
    }

    /** The channel stops; the engine reports nothing for a stop it was asked for. */
    public void stop() {
        endDownload();
    }

    public void quit() {
        endDownload();
        if (listener != null) {
            listener.onQuit("");
        }
    }

    private void endDownload() {
        if (download != null) {
            download.end();
            download = null;
        }
    }

    /** One channel's stream, downloaded as the engine does, with its info reported once a second. */
    private static final class Download extends Thread {
        private final String stream;
        private final TVListener listener;
        private volatile boolean ended;
        private long bytes;
        /** Media sequence number of the next segment to download (-1: none yet). */
        private long next = -1;
        /** Seconds of media downloaded, and when the first segment came (playing starts there). */
        private double held;
        private long playFrom;

        Download(String stream, TVListener listener) {
            super("tvbus-engine");
            setDaemon(true);
            this.stream = stream;
            this.listener = listener;
        }

        synchronized void end() {
            ended = true;
        }

        @Override
        public void run() {
            long last = System.currentTimeMillis();
            long lastBytes = 0;
            while (!ended && stream.startsWith(localStreams + "/")) {
                double window = fetchNewSegments();
                try {
                    Thread.sleep(Math.max(0, last + 1000 - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    return;
                }
                long now = System.currentTimeMillis();
                double ahead = held - (playFrom == 0 ? 0 : (now - playFrom) / 1000.0);
                long buffer = window > 0 ? Math.round(Math.max(0, Math.min(100, ahead * 100 / window))) : 0;
                long rate = (bytes - lastBytes) * 1000 / Math.max(1, now - last);
                last = now;
                lastBytes = bytes;
                synchronized (this) {
                    if (ended) {
                        return;
                    }
                    listener.onInfo("{\"buffer\":" + buffer + ",\"download_rate\":" + rate + ",\"upload_rate\":0,"
                            + "\"download_total\":" + bytes / (1024 * 1024) + ",\"upload_total\":0}");
                }
            }
        }

        /** Reads the playlist and the segments not yet had; gives the playlist's duration in seconds. */
        private double fetchNewSegments() {
            double window = 0;
            try {
                long sequence = 0;
                double duration = 0;
                for (String line : new String(fetch(new URL(stream)), StandardCharsets.UTF_8).split("\n")) {
                    line = line.trim();
                    if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                        sequence = Long.parseLong(line.substring(22).trim());
                    } else if (line.startsWith("#EXTINF:")) {
                        duration = Double.parseDouble(line.substring(8).split(",")[0]);
                    } else if (!line.isEmpty() && !line.startsWith("#")) {
                        window += duration;
                        if (sequence >= next) {
                            fetch(new URL(new URL(stream), line));
                            held += duration;
                            next = sequence + 1;
                            if (playFrom == 0) {
                                playFrom = System.currentTimeMillis();
                            }
                        }
                        sequence++;
                    }
                }
            } catch (IOException | RuntimeException e) {
                // Nothing more this round; the next one tries again.
            }
            return window;
        }

        private byte[] fetch(URL url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[16384];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    out.write(chunk, 0, n);
                    bytes += n;
                }
                return out.toByteArray();
            } finally {
                connection.disconnect();
            }
        }
    }
}
