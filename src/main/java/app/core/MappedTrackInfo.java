/*
 * Holds the results of a track mapping as final fields. Four arrays and one TrackGroupArray are
 * stored as given, and a count is derived from one of the arrays.
 */
package app.core;

import com.google.android.exoplayer2.source.TrackGroupArray;

public final class MappedTrackInfo {
  public final int[] mixedSupport;
  public final int rendererCount;
  public final TrackGroupArray[] trackGroups;
  public final int[] trackGroupCounts;
  public final TrackGroupArray unmappedGroups;
  public final int[][][] trackSupport;

  /**
   * A null trackGroupCounts makes this constructor throw NullPointerException when the count is
   * read. The other arguments are stored without any null check.
   */
  public MappedTrackInfo(
          int[] trackGroupCounts,
          TrackGroupArray[] trackGroups,
          int[] mixedSupport,
          int[][][] trackSupport,
          TrackGroupArray unmappedGroups) {
    this.trackGroupCounts = trackGroupCounts;
    this.trackGroups = trackGroups;
    this.trackSupport = trackSupport;
    this.mixedSupport = mixedSupport;
    this.unmappedGroups = unmappedGroups;
    // rendererCount is the length of trackGroupCounts; the arrays are stored as passed, without
    // copying.
    this.rendererCount = trackGroupCounts.length;
  }
}
