package com.melratec.ttv.exoplayer.core;

import kotlin.enums.EnumEntries;

import kotlin.enums.a_2;

/**
 * Ordinals follow declaration order, so compareTo ranks INFO lowest and CRITICAL highest.
 */
public enum PlayerMetricsCollector$AlertSeverity {
    INFO,
    WARNING,
    CRITICAL;

    private static final EnumEntries entries = a_2.a(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
