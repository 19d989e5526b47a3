/*
 * MediaController whose setters, seek and release ignore their arguments, and whose getStatus
 * builds a new CacheStats with all six counts set to zero on each call.
 */
package app.core;

import com.google.common.cache.CacheStats;

/** {@link MediaController} implementation that does nothing. */
public final class NoopStatsCounter implements MediaController {

  @Override
  public CacheStats getStatus() {
    return new CacheStats(0, 0, 0, 0, 0, 0);
  }

    @Override
    public void setRepeatMode(int mode) {

    }

    @Override
  public void seekTo(long index) {}

  @Override
  public void release() {}

    @Override
    public void setSpeed(int speed) {

    }

    @Override
  public void setPosition(long index) {}
}
