/*
 * Stand-in for com.google.android.exoplayer2.source.rtsp.RtspMediaSource of exoplayer-rtsp 2.19.1
 * (not served): only its RtspPlaybackException, the member the app names.
 */
package com.google.android.exoplayer2.source.rtsp;

import java.io.IOException;

public final class RtspMediaSource {
    private RtspMediaSource() {
    }

    /** An RTSP session or transport failure. */
    public static final class RtspPlaybackException extends IOException {
        public RtspPlaybackException(String message) {
            super(message);
        }

        public RtspPlaybackException(Throwable e) {
            super(e);
        }

        public RtspPlaybackException(String message, Throwable e) {
            super(message, e);
        }
    }
}
