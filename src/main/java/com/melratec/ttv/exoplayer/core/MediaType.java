package com.melratec.ttv.exoplayer.core;

import kotlin.enums.EnumEntries;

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

    private static final EnumEntries entries = a_2.a(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
