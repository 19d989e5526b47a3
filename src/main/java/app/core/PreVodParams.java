package app.core;

/**
 * What WatchFragment.buildPreVodParams decided for one playback: whether the reseller's pre-VOD
 * clip plays first (and from which URL), whether it is skipped, how often the watching minutes
 * are synced, whether a next episode follows, whether playback was asked from the start, and the
 * album's provider.
 */
public final class PreVodParams {
    public final boolean enabled;
    public final String preVodUrl;
    public final boolean skipPreVod;
    public final long syncIntervalMs;
    public final boolean nextEpisodeEnabled;
    public final boolean fromStart;
    public final String provider;

    public PreVodParams(boolean enabled, String preVodUrl, boolean skipPreVod, long syncIntervalMs,
                        boolean nextEpisodeEnabled, boolean fromStart, String provider) {
        this.enabled = enabled;
        this.preVodUrl = preVodUrl;
        this.skipPreVod = skipPreVod;
        this.syncIntervalMs = syncIntervalMs;
        this.nextEpisodeEnabled = nextEpisodeEnabled;
        this.fromStart = fromStart;
        this.provider = provider;
    }
}
