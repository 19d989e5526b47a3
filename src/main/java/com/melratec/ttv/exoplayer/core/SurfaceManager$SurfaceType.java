package com.melratec.ttv.exoplayer.core;

import app.EnumEntryList;

import kotlin.enums.a_2;

/**
 * Adding or moving a constant shifts ordinals and the order of getEntries().
 */
public enum SurfaceManager$SurfaceType {
    PLAYER_VIEW,
    SURFACE_VIEW_TVBUS,
    SURFACE_VIEW_CUSTOM;

    private static final EnumEntryList entries = a_2.a(values());

    public static EnumEntryList getEntries() {
        return entries;
    }
}
