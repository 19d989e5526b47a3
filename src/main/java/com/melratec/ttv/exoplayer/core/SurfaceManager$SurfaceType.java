/*
 * Three surface kinds, a player view and two surface views, with getEntries returning one list of
 * all constants built from values().
 */
package com.melratec.ttv.exoplayer.core;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum SurfaceManager$SurfaceType {
    PLAYER_VIEW,
    SURFACE_VIEW_TVBUS,
    SURFACE_VIEW_CUSTOM;

    private static final EnumEntries<SurfaceManager$SurfaceType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SurfaceManager$SurfaceType> getEntries() {
        return entries;
    }
}
