/*
 * Declares status as Guava CacheStats, release, long-valued seek and position setters, and int
 * repeat-mode and speed setters.
 */
package app.core;

import com.google.common.cache.CacheStats;

public interface MediaController {
    CacheStats getStatus();

    void release();

    void seekTo(long j);

    void setPosition(long j);

    void setRepeatMode(int i);

    void setSpeed(int i);
}
