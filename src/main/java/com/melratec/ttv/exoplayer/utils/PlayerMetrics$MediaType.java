/*
 * Classifies media into five kinds for metrics: live channel, VOD, trailer, splash and timeshift.
 * The constants are exposed through a cached entries list.
 */
package com.melratec.ttv.exoplayer.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlayerMetrics$MediaType {
  LIVE_CHANNEL,
  VOD,
  TRAILER,
  SPLASH,
  TIMESHIFT;

  private static final EnumEntries<PlayerMetrics$MediaType> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<PlayerMetrics$MediaType> getEntries() {
    return $ENTRIES;
  }
}
