package com.melratec.ttv.exoplayer.core;

import kotlin.enums.EnumEntries;

import kotlin.enums.a_2;

/**
 * Adding or moving a constant shifts ordinals and the order of getEntries().
 */
public enum SurfaceManager$SurfaceType {
    PLAYER_VIEW,
    SURFACE_VIEW_TVBUS,
    SURFACE_VIEW_CUSTOM;

    private static final EnumEntries entries = a_2.a(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
