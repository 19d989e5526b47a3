package app.core;

/** {@link MediaController} implementation that does nothing. */
public final class NoopStatsCounter implements MediaController {

  @Override
  public StatusSnapshot getStatus() {
    // Always returns the same shared snapshot. Every other method ignores its arguments.
    return com.google.common.cache.a_2.p;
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
