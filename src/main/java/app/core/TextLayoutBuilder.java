/*
 * Holds StaticLayout settings in public fields, with defaults from the field initialisers and the
 * constructor, and turns them into a StaticLayout in build(). build writes back end and alignment,
 * so those changes carry into later builds.
 */
package app.core;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

public final class TextLayoutBuilder {

    public final TextPaint paint;
    public final int width;
    public CharSequence text;
    public int end;
    public Layout.Alignment alignment;
    public int maxLines;
    public TextUtils.TruncateAt ellipsize;
    public float spacingMult = 1.0f;
    public float spacingAdd = 0.0f;
    public boolean includePad = true;
    public int hyphenationFrequency = StaticLayout.HYPHENATION_FREQUENCY_NORMAL;
    public boolean rtl = false;

    public BreakStrategyConfigurer textInputHolder;

    public TextLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        // end defaults to the whole text; build later trims it to the text it actually lays out.
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.ellipsize = null;
    }

    public final StaticLayout build() {
        if (text == null) {
            text = "";
        }

        int finalWidth = Math.max(0, width);
        CharSequence finalText = text;

        // Single-line ellipsizing is applied to the text first, so the builder gets text already
        // cut to the width. end is then clamped to that text: for example, an end of 40 on 12
        // ellipsized characters becomes 12.
        if (maxLines == 1 && ellipsize != null) {
            finalText =
                    TextUtils.ellipsize(
                            finalText, paint, finalWidth, ellipsize);
        }
        end = Math.min(finalText.length(), end);

        // A single right-to-left line is aligned to the opposite side.
        if (rtl &&
                maxLines == 1) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        StaticLayout.Builder builder =
                StaticLayout.Builder
                        .obtain(finalText, 0, end, paint, finalWidth)
                        .setAlignment(alignment)
                        .setIncludePad(includePad)
                        .setTextDirection(
                                rtl
                                        ? TextDirectionHeuristics.RTL
                                        : TextDirectionHeuristics.LTR);

        if (ellipsize != null) {
            builder.setEllipsize(ellipsize);
        }

        builder.setMaxLines(maxLines);
        // Spacing is set only when it differs from the defaults of 1.0 and 0.0, and hyphenation
        // only when more than one line is allowed.
        if (spacingAdd != 0.0f ||
                spacingMult != 1.0f) {
            builder.setLineSpacing(spacingAdd, spacingMult);
        }

        if (maxLines > 1) {
            builder.setHyphenationFrequency(hyphenationFrequency);
        }

        // The holder's target must be a TextInputLayout, or the cast throws ClassCastException.
        if (textInputHolder != null) {
            TextInputLayout textInputLayout =
                    (TextInputLayout) textInputHolder.target;
            builder.setBreakStrategy(textInputLayout.getEditText().getBreakStrategy());
        }
        return builder.build();
    }
}
