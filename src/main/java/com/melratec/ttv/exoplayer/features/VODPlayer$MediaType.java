package com.melratec.ttv.exoplayer.features;

import app.EnumEntryList;

public enum VODPlayer$MediaType {
    MOVIE,
    TV_EPISODE,
    DOCUMENTARY,
    MUSIC_VIDEO,
    OTHER;

    /**
     * Built once at class load, in declaration order with OTHER last.
     */
    private static final EnumEntryList entries = kotlin.enums.a_2.a(values());

    public static EnumEntryList getEntries() {
        return entries;
    }
}
