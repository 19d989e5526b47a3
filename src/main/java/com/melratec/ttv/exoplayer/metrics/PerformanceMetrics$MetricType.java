/*
 * Labels eight categories of metric: player creation, state transitions, buffering, errors,
 * channel changes, resource cleanup, network events and user interaction.
 */
package com.melratec.ttv.exoplayer.metrics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PerformanceMetrics$MetricType {
  PLAYER_CREATION,
  STATE_TRANSITION,
  BUFFERING_EVENT,
  ERROR_EVENT,
  CHANNEL_CHANGE,
  RESOURCE_CLEANUP,
  NETWORK_EVENT,
  USER_INTERACTION;

  private static final EnumEntries<PerformanceMetrics$MetricType> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<PerformanceMetrics$MetricType> getEntries() {
    return $ENTRIES;
  }
}
