/*
 * Wraps a SeekMap and shifts every seek position by a byte offset, while times, seekability and
 * duration come from the delegate unchanged.
 */
package app.core;

import com.google.android.exoplayer2.extractor.SeekPoint;

import com.google.android.exoplayer2.extractor.SeekMap;

/** A {@link SeekTable} implementation that offsets the positions of an underlying seek table. */
public final class TimeShiftedSeekMap implements SeekMap {
  /**
   * Its offset field is read on each getSeekPoints call and is not copied at construction.
   */
  public final DataOffset timeOffset;
  public final SeekMap delegate;

  public TimeShiftedSeekMap(DataOffset timeOffset, SeekMap delegate) {
    this.timeOffset = timeOffset;
    this.delegate = delegate;
  }

  @Override
  public boolean isSeekable() {
    return delegate.isSeekable();
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    // Both points of the delegate's pair are shifted; positions 1000 and 2000 with offset 500
    // become 1500 and 2500 at the same times.
    SeekPoints delegateSeekPoints = delegate.getSeekPoints(timeUs);
    long offset = timeOffset.offset;
    return new SeekPoints(
        new SeekPoint(
            delegateSeekPoints.first.timeUs, delegateSeekPoints.first.position + offset),
        new SeekPoint(
            delegateSeekPoints.second.timeUs, delegateSeekPoints.second.position + offset));
  }

  @Override
  public long getDurationUs() {
    return delegate.getDurationUs();
  }
}
