// Stand-in for com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary of the ExoPlayer 2.19.1 ffmpeg
// extension (native decoders; not served). Only the members the app calls. Without the native library
// it is never available, as on a device whose APK lacks it.
package com.google.android.exoplayer2.ext.ffmpeg;

public final class FfmpegLibrary {
    private FfmpegLibrary() {
    }

    public static boolean isAvailable() {
        return false;
    }

    public static String getVersion() {
        return null;
    }
}
