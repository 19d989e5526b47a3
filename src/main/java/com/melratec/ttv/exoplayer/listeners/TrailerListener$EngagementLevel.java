/*
 * Names five trailer engagement levels from NONE up to COMPLETED. Declaration order sets the
 * ordinals, so reordering the constants changes what compareTo returns.
 */
package com.melratec.ttv.exoplayer.listeners;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrailerListener$EngagementLevel {
  NONE,
  LOW,
  MEDIUM,
  HIGH,
  COMPLETED;

  private static final EnumEntries<TrailerListener$EngagementLevel> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<TrailerListener$EngagementLevel> getEntries() {
    return $ENTRIES;
  }
}
