package com.melratec.ttv.exoplayer.core;

import kotlin.enums.EnumEntries;

import kotlin.enums.a_2;

public enum PlayerMetricsCollector$AlertType {
    HIGH_BUFFER,
    LOW_BUFFER,
    HIGH_RESTART_COUNT,
    NETWORK_ISSUES,
    PLAYBACK_STALL;

    /**
     * Built once at class load and reused by every getEntries() call.
     */
    private static final EnumEntries entries = a_2.a(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
