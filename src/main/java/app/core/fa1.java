package app.core;

public final class fa1 {
  public final int[] mixedSupport;
  public final int rendererCount;
  public final TrackGroupInfo[] trackGroups;
  public final int[] trackGroupCounts;
  public final TrackGroupInfo unmappedGroups;
  public final int[][][] trackSupport;

  public fa1(
          int[] trackGroupCounts,
          TrackGroupInfo[] trackGroups,
          int[] mixedSupport,
          int[][][] trackSupport,
          TrackGroupInfo unmappedGroups) {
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
