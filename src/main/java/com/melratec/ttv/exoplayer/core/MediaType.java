package com.melratec.ttv.exoplayer.core;

import app.EnumEntryList;

import kotlin.enums.a_2;

/**
 * Ordinals and getEntries() order follow the order declared here.
 */
public enum MediaType {
    VOD,
    LIVE_CHANNEL,
    TRAILER,
    SPLASH,
    TIMESHIFT;

    private static final EnumEntryList entries = a_2.a(values());

    public static EnumEntryList getEntries() {
        return entries;
    }
}
