package com.melratec.ttv.exoplayer.core;

import app.EnumEntryList;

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
    private static final EnumEntryList entries = a_2.a(values());

    public static EnumEntryList getEntries() {
        return entries;
    }
}
