/*
 * Grades signal quality in five steps plus UNKNOWN, and each step pairs a fixed percentage with a
 * display label.
 */
package com.melratec.ttv.exoplayer.listeners;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LiveChannelListener$SignalQuality {
  /**
   * The percentages fall by 20 at each step from 90 down to 10. UNKNOWN holds 0, so it ranks below
   * BAD when compared by percentage.
   */
  EXCELLENT(90, "Excellent"),
  GOOD(70, "Good"),
  FAIR(50, "Fair"),
  POOR(30, "Poor"),
  BAD(10, "Bad"),
  UNKNOWN(0, "Unknown");

  private static final EnumEntries<LiveChannelListener$SignalQuality> $ENTRIES = EnumEntriesKt.enumEntries(values());
  private final int percentage;
  private final String description;

  LiveChannelListener$SignalQuality(int percentage, String description) {
    this.percentage = percentage;
    this.description = description;
  }

  public static EnumEntries<LiveChannelListener$SignalQuality> getEntries() {
    return $ENTRIES;
  }

  public final String getDescription() {
    return description;
  }

  public final int getPercentage() {
    return percentage;
  }
}
