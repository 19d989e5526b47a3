/*
 * Builds a lookup table from each Album.ShowStyled constant's ordinal to a case number: 1 to 5 for
 * EXPANDED, NEWS, HORIZONTAL_NOLOGO, STREAMING and TOP10, and 0 for every other constant.
 */
package app.core;

import com.melratec.ttv.models.Album;

public abstract class AlbumStyleMap {
    public static final int[] $SwitchMap$com$brt$ttv$models$Album$ShowStyled;

    static {
        int[] ordinals = new int[Album.ShowStyled.values().length];
        // If a listed constant is absent at run time, the NoSuchFieldError is swallowed and that
        // slot stays 0.
        try {
            ordinals[Album.ShowStyled.EXPANDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Album.ShowStyled.NEWS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Album.ShowStyled.HORIZONTAL_NOLOGO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Album.ShowStyled.STREAMING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Album.ShowStyled.TOP10.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$brt$ttv$models$Album$ShowStyled = ordinals;
    }
}
