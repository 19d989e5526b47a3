package com.melratec.ttv.exoplayer.features;

import kotlin.enums.EnumEntries;

public enum VODPlayer$MediaType {
    MOVIE,
    TV_EPISODE,
    DOCUMENTARY,
    MUSIC_VIDEO,
    OTHER;

    /**
     * Built once at class load, in declaration order with OTHER last.
     */
    private static final EnumEntries entries = kotlin.enums.a_2.a(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
