/*
 * Five media kinds, VOD to TIMESHIFT, with getEntries returning one list of all constants, built
 * once from values().
 */
package com.melratec.ttv.exoplayer.core;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum MediaType {
    VOD,
    LIVE_CHANNEL,
    TRAILER,
    SPLASH,
    TIMESHIFT;

    private static final EnumEntries<MediaType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MediaType> getEntries() {
        return entries;
    }
}
