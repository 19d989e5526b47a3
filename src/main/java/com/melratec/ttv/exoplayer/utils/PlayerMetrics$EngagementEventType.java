/*
 * Enumerates seven playback engagement events: PLAY_START, PAUSE, RESUME, SEEK, SKIP, COMPLETE and
 * ABANDON. The constants are kept in a cached list in declaration order.
 */
package com.melratec.ttv.exoplayer.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlayerMetrics$EngagementEventType {
  PLAY_START,
  PAUSE,
  RESUME,
  SEEK,
  SKIP,
  COMPLETE,
  ABANDON;

  private static final EnumEntries<PlayerMetrics$EngagementEventType> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<PlayerMetrics$EngagementEventType> getEntries() {
    return $ENTRIES;
  }
}
