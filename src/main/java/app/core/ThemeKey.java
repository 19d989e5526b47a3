/*
 * Pairs a Resources object with an optional Theme so the two can serve together as a hash key,
 * with equality and hash code taken from both.
 */
package app.core;

import android.content.res.Resources;

import java.util.Objects;

public final class ThemeKey {

    public final Resources resources;
    public final Resources.Theme theme;

    public ThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ThemeKey.class == obj.getClass()) {
            ThemeKey themeKey = (ThemeKey) obj;
            // resources must be non-null on this side, while a null theme is matched only by
            // another null theme.
            if (this.resources.equals(themeKey.resources) && Objects.equals(this.theme, themeKey.theme)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.resources, this.theme);
    }
}
