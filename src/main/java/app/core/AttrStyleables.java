package app.core;

import com.melratec.ttv.R;

/**
 * The line attributes of a text appearance style, at the indices their readers use: 0 letter
 * spacing, 1 and 3 font variation settings, 2 and 4 line height (framework attribute, then the
 * app's). Material's served MaterialTextAppearance holds no font variation settings.
 */
public final class AttrStyleables {
    public static final int[] TEXT_APPEARANCE = {
            android.R.attr.letterSpacing, android.R.attr.fontVariationSettings, android.R.attr.lineHeight,
            R.attr.fontVariationSettings, R.attr.lineHeight};

    private AttrStyleables() {
    }
}
