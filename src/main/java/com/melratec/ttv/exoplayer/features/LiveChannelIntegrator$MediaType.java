/*
 * Four media kinds, NONE, NORMAL, TVBUS and WELCOME_VIDEO, visible only inside this package, with
 * getEntries giving one list of them all.
 */
package com.melratec.ttv.exoplayer.features;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum LiveChannelIntegrator$MediaType {
    NONE,
    NORMAL,
    TVBUS,
    WELCOME_VIDEO;

    private static final EnumEntries<LiveChannelIntegrator$MediaType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LiveChannelIntegrator$MediaType> getEntries() {
        return entries;
    }
}
