package app.core;

import com.melratec.ttv.cache.MediaCache$CachePriority;

/**
 * One entry of MediaCache: the cached data, the time it was stored (entries expire after 30
 * minutes) and its priority, which decides what the memory trims remove first.
 */
public final class CacheEntry2 {
    public final Object data;
    public final long timestamp;
    public final MediaCache$CachePriority priority;

    public CacheEntry2(Object data, long timestamp, MediaCache$CachePriority priority) {
        this.data = data;
        this.timestamp = timestamp;
        this.priority = priority;
    }
}
