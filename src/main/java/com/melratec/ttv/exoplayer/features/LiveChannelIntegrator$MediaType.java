package com.melratec.ttv.exoplayer.features;

import kotlin.enums.EnumEntries;

/**
 * Package-private, so only classes in this package can see these values.
 */
enum LiveChannelIntegrator$MediaType {
    NONE,
    NORMAL,
    TVBUS,
    WELCOME_VIDEO;

    private static final EnumEntries entries = kotlin.enums.a_2.a(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
