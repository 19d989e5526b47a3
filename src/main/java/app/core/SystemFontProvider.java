/*
 * Resolves font requests whose URI scheme is systemfont. It creates a typeface from the URI
 * authority, converts it to a Font, and applies any variation settings.
 */
package app.core;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Objects;

public final class SystemFontProvider extends FontProvider {
    @Override
    public final Font findFont(FontRequest request) {
        Uri uri = request.uri;
        Typeface typeface1 = null;
        String s;
        if(Objects.equals(uri.getScheme(), "systemfont")) {
            s = uri.getAuthority();
        }
        else {
            s = null;
        }
        if(s == null) {
            return null;
        }
        Typeface tf = Typeface.create(s, 0);
        Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
        // Typeface.create returns the default typeface for an unknown family, so a result equal to
        // the default is treated as not found.
        if(tf != null && !tf.equals(defaultTypeface)) {
            typeface1 = tf;
        }
        if(typeface1 == null) {
            return null;
        }
        Font font = TypefaceFonts.fromTypeface(typeface1);
        if(font == null) {
            return null;
        }
        if(TextUtils.isEmpty(request.variationSettings)) {
            return font;
        }
        try {
            return new Font.Builder(font).setFontVariationSettings(request.variationSettings).build();
        }
        catch(IOException unused_ex) {
            return null;
        }
    }
}
