/*
 * Ranks devices into three hardware tiers from LOW_END to HIGH_END. The ordinal order follows the
 * tier order, so comparing ordinals ranks devices upward.
 */
package com.melratec.ttv.exoplayer.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Hardware tier of the device.
 */
public enum DeviceCapabilityDetector$DeviceTier {
  LOW_END,
  MID_END,
  HIGH_END;

  private static final EnumEntries<DeviceCapabilityDetector$DeviceTier> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<DeviceCapabilityDetector$DeviceTier> getEntries() {
    return $ENTRIES;
  }
}
