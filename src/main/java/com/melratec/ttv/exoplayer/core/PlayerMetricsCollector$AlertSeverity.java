package com.melratec.ttv.exoplayer.core;

import app.EnumEntryList;

import kotlin.enums.a_2;

/**
 * Ordinals follow declaration order, so compareTo ranks INFO lowest and CRITICAL highest.
 */
public enum PlayerMetricsCollector$AlertSeverity {
    INFO,
    WARNING,
    CRITICAL;

    private static final EnumEntryList entries = a_2.a(values());

    public static EnumEntryList getEntries() {
        return entries;
    }
}
