/*
 * Two trailer kinds, PROMOTIONAL and SPLASH_SCREEN, with getEntries returning one list of both,
 * built once from values().
 */
package com.melratec.ttv.exoplayer.features;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrailerPlayer$TrailerType {
    PROMOTIONAL,
    SPLASH_SCREEN;

    private static final EnumEntries<TrailerPlayer$TrailerType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrailerPlayer$TrailerType> getEntries() {
        return entries;
    }
}
