package com.melratec.ttv.cache;

import app.EnumEntryList;

import kotlin.enums.a_2;

public enum MediaCache$CachePriority {
    LOW,
    NORMAL,
    HIGH;

    /**
     * Built once from values(), so it keeps declaration order; reordering constants changes it.
     */
    private static final EnumEntryList entries = a_2.a(values());

    public static EnumEntryList getEntries() {
        return entries;
    }
}
