package app.core;

import java.util.List;

/**
 * One channel's programmes in the live screen's EPG cache (epgCache, keyed by channel id), with
 * the time they were stored; entries older than the cache's TTL are dropped.
 */
public final class CacheEntry {
    public final List programs;
    public final long timestamp;
    public final String channelId;

    public CacheEntry(List programs, long timestamp, String channelId) {
        this.programs = programs;
        this.timestamp = timestamp;
        this.channelId = channelId;
    }
}
