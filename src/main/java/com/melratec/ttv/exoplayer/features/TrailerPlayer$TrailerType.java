package com.melratec.ttv.exoplayer.features;

import kotlin.enums.EnumEntries;

public enum TrailerPlayer$TrailerType {
    PROMOTIONAL,
    SPLASH_SCREEN;

    /**
     * Built once from values(); the list keeps PROMOTIONAL before SPLASH_SCREEN.
     */
    private static final EnumEntries entries = kotlin.enums.a_2.a(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
