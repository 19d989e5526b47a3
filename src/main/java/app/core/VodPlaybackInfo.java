package app.core;

import com.melratec.ttv.exoplayer.features.VODPlayer$MediaType;

/**
 * A snapshot of the VOD player, as VodPlayerManager.getPlaybackState builds it: the media, its
 * position and duration in milliseconds, the saved resume position, and whether it is playing or
 * buffering at what speed.
 */
public final class VodPlaybackInfo {
    public final String mediaId;
    public final String title;
    public final String url;
    public final VODPlayer$MediaType mediaType;
    public final long positionMs;
    public final long durationMs;
    public final long resumePositionMs;
    public final boolean isPlaying;
    public final boolean isBuffering;
    public final float playbackSpeed;

    public VodPlaybackInfo(String mediaId, String title, String url, VODPlayer$MediaType mediaType,
                           long positionMs, long durationMs, long resumePositionMs, boolean isPlaying,
                           boolean isBuffering, float playbackSpeed) {
        this.mediaId = mediaId;
        this.title = title;
        this.url = url;
        this.mediaType = mediaType;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.resumePositionMs = resumePositionMs;
        this.isPlaying = isPlaying;
        this.isBuffering = isBuffering;
        this.playbackSpeed = playbackSpeed;
    }
}
