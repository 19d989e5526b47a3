package com.melratec.ttv.cache;

import kotlin.enums.EnumEntries;

import kotlin.enums.a_2;

public enum MediaCache$CachePriority {
    LOW,
    NORMAL,
    HIGH;

    /**
     * Built once from values(), so it keeps declaration order; reordering constants changes it.
     */
    private static final EnumEntries entries = a_2.a(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
