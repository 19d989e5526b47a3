package com.melratec.ttv.exoplayer.features;

import app.EnumEntryList;

/**
 * Package-private, so only classes in this package can see these values.
 */
enum LiveChannelIntegrator$MediaType {
    NONE,
    NORMAL,
    TVBUS,
    WELCOME_VIDEO;

    private static final EnumEntryList entries = kotlin.enums.a_2.a(values());

    public static EnumEntryList getEntries() {
        return entries;
    }
}
