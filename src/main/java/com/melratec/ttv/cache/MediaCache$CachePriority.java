/*
 * Three cache priority levels in ordinal order, LOW to HIGH, with getEntries returning one list
 * built once from values().
 */
package com.melratec.ttv.cache;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum MediaCache$CachePriority {
    LOW,
    NORMAL,
    HIGH;

    private static final EnumEntries<MediaCache$CachePriority> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MediaCache$CachePriority> getEntries() {
        return entries;
    }
}
