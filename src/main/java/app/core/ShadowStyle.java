package app.core;

import android.graphics.Color;

/**
 * The viewer's subtitle style, stored in SQLite as subtitle_scale / _text_color / _bg_color /
 * _edge_type: elevation is the size scale (1.0 = normal), offsetX the text colour, offsetY the
 * background colour (ARGB) and blurRadius the edge type (CaptionStyleCompat: 0 none, 1 outline,
 * 2 drop shadow). The static tables are what the style panel offers.
 */
public final class ShadowStyle {
    /** Text colours offered. */
    public static final int[] colorPalette = {
            Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.BLACK
    };
    /** Background colours offered: none, half-transparent black, black. */
    public static final int[] shadowColors = {
            Color.TRANSPARENT, 0x80000000, Color.BLACK
    };
    /** Edge type chosen by each edge label: none, shadow, outline. */
    public static final int[] gravityOrder = {0, 2, 1};

    public float elevation;
    public int offsetX;
    public int offsetY;
    public int blurRadius;
}
