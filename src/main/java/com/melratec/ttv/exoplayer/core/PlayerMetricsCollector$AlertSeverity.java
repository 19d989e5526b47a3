/*
 * Three alert severities, INFO, WARNING and CRITICAL, in that ordinal order, with getEntries
 * returning one list of all of them.
 */
package com.melratec.ttv.exoplayer.core;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PlayerMetricsCollector$AlertSeverity {
    INFO,
    WARNING,
    CRITICAL;

    private static final EnumEntries<PlayerMetricsCollector$AlertSeverity> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlayerMetricsCollector$AlertSeverity> getEntries() {
        return entries;
    }
}
