package com.melratec.ttv.exoplayer.features;

import app.EnumEntryList;

public enum TrailerPlayer$TrailerType {
    PROMOTIONAL,
    SPLASH_SCREEN;

    /**
     * Built once from values(); the list keeps PROMOTIONAL before SPLASH_SCREEN.
     */
    private static final EnumEntryList entries = kotlin.enums.a_2.a(values());

    public static EnumEntryList getEntries() {
        return entries;
    }
}
