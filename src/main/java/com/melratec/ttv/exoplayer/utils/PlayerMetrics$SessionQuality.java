/*
 * Rates a session in four grades ordered from worst to best, so a higher ordinal always means
 * better quality.
 */
package com.melratec.ttv.exoplayer.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlayerMetrics$SessionQuality {
  POOR,
  FAIR,
  GOOD,
  EXCELLENT;

  private static final EnumEntries<PlayerMetrics$SessionQuality> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<PlayerMetrics$SessionQuality> getEntries() {
    return $ENTRIES;
  }
}
