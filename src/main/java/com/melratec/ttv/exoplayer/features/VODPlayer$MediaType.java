/*
 * Five content kinds, MOVIE to OTHER, with getEntries returning one list of all constants, built
 * once from values().
 */
package com.melratec.ttv.exoplayer.features;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VODPlayer$MediaType {
    MOVIE,
    TV_EPISODE,
    DOCUMENTARY,
    MUSIC_VIDEO,
    OTHER;

    private static final EnumEntries<VODPlayer$MediaType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VODPlayer$MediaType> getEntries() {
        return entries;
    }
}
