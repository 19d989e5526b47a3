package app.core;

import android.graphics.fonts.Font;

/**
 * Finds the font a FontRequest names; null when this provider has none for it.
 */
public abstract class FontProvider {
    public abstract Font findFont(FontRequest request);
}
