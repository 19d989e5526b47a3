/*
 * Five alert kinds covering buffer level, restart count, network issues and stalls, with
 * getEntries returning one list of all constants.
 */
package com.melratec.ttv.exoplayer.core;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PlayerMetricsCollector$AlertType {
    HIGH_BUFFER,
    LOW_BUFFER,
    HIGH_RESTART_COUNT,
    NETWORK_ISSUES,
    PLAYBACK_STALL;

    private static final EnumEntries<PlayerMetricsCollector$AlertType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlayerMetricsCollector$AlertType> getEntries() {
        return entries;
    }
}
