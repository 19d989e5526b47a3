/*
 * Reads a text appearance style into fields and applies it to a TextPaint, resolving the typeface
 * in stages. tryLoadCachedFont checks the font cache, then once checks a system family named
 * inside the font XML. ensureTypeface falls back to the family name or a generic family.
 * fetchFontAsync starts an asynchronous ResourcesCompat load when nothing has resolved. typeface
 * and fontLoaded are shared across these calls, so a resolved font is reused. applyToPaint is the
 * entry point and also sets colour and shadow.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TextAppearanceFontCallback;
import com.google.android.material.resources.TypefaceUtils;

import androidx.core.content.res.ResourcesCompat;

public final class TextAppearance {
    /**
     * Ensures the font XML is parsed at most once per instance.
     */
    public boolean fallbackTried = false;
    /**
     * Once true, typeface is final and no further lookups happen. It is also set when there is no
     * font resource or when loading fails.
     */
    public boolean fontLoaded = false;
    public String fontVariationSettings;
    public final int fontFamilyType;
    public final String fontFamilyName;
    public final int fontResId;
    public final float letterSpacing;
    public final boolean letterSpacingSet;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final int style;
    public float textSize;
    public final ColorStateList textColor;
    public Typeface typeface;

    /**
     * i is the style resource id whose attributes are read.
     */
    public TextAppearance(Context context, int i) {
        // The indices below are positions in material's R.styleable.TextAppearance, not attribute ids.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, R.styleable.TextAppearance);
        this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = MaterialResources.getColorStateList(context, obtainStyledAttributes, 3);
        MaterialResources.getColorStateList(context, obtainStyledAttributes, 4);
        MaterialResources.getColorStateList(context, obtainStyledAttributes, 5);
        this.style = obtainStyledAttributes.getInt(2, 0);
        // Defaults to 1, which ensureTypeface maps to sans serif.
        this.fontFamilyType = obtainStyledAttributes.getInt(1, 1);
        // fontFamily takes precedence over android:fontFamily (10) when both are set. The chosen
        // index supplies both the font resource id and the family name.
        int i2 = R.styleable.TextAppearance_fontFamily;
        if (!obtainStyledAttributes.hasValue(R.styleable.TextAppearance_fontFamily)) {
            i2 = 10;
        }
        this.fontResId = obtainStyledAttributes.getResourceId(i2, 0);
        this.fontFamilyName = obtainStyledAttributes.getString(i2);
        obtainStyledAttributes.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        this.shadowColor = MaterialResources.getColorStateList(context, obtainStyledAttributes, 6);
        this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        obtainStyledAttributes.recycle();
        // A second array supplies letter spacing at index 0. hasValue is recorded so that an unset
        // spacing leaves the paint's existing value alone.
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(i, AttrStyleables.TEXT_APPEARANCE);
        this.letterSpacingSet = obtainStyledAttributes2.hasValue(0);
        this.letterSpacing = obtainStyledAttributes2.getFloat(0, 0.0f);
        if (Build.VERSION.SDK_INT >= 26) {
            // Index 3 is preferred when present, otherwise index 1. Below API 26 the field stays
            // null.
            this.fontVariationSettings = obtainStyledAttributes2.getString(obtainStyledAttributes2.hasValue(3) ? 3 : 1);
        }
        obtainStyledAttributes2.recycle();
    }

    public final void applyFont(Context context, TextPaint textPaint, TextAppearanceFontCallback imageLoader) {
        // Fast path: a cached or system-family font is applied directly and no asynchronous fetch
        // starts.
        if (tryLoadCachedFont(context) && this.fontLoaded) {
            Typeface typeface = this.typeface;
            if (typeface != null) {
                applyTypefaceToPaint(context, textPaint, typeface);
                return;
            }
        }
        // Otherwise an interim typeface is applied now. The fetched font reaches the paint later
        // through TypefaceCallbackWrapper.
        ensureTypeface();
        applyTypefaceToPaint(context, textPaint, this.typeface);
        fetchFontAsync(context, new TypefaceCallbackWrapper(this, context, textPaint, imageLoader));
    }

    public final void applyTypefaceToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        // When no weight adjustment applies the helper returns null, and the unadjusted typeface
        // is used.
        Typeface createFromTransform = TypefaceUtils.maybeCopyWithFontWeightAdjustment(context.getResources().getConfiguration(), typeface);
        if (createFromTransform == null) {
            createFromTransform = typeface;
        }
        textPaint.setTypeface(createFromTransform);
        // Keeps only the style bits the typeface lacks, so they are simulated. For example, style
        // 3 (bold italic) on a bold typeface (style 1) gives 3 & ~1 = 2, which applies a -0.25
        // skew and no fake bold.
        int style = this.style & (createFromTransform.getStyle() ^ -1);
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (Build.VERSION.SDK_INT >= 26) {
            textPaint.setFontVariationSettings(this.fontVariationSettings);
        }
        if (this.letterSpacingSet) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    public final boolean tryLoadCachedFont(Context context) {
        Typeface systemFontMatch;
        if (this.fontLoaded) {
            return true;
        }
        int i = this.fontResId;
        if (i != 0) {
            Typeface familyTypeface = null;
            // Restricted contexts cannot load fonts, so the cache lookup is skipped for them.
            if (context.isRestricted()) {
                systemFontMatch = null;
            } else {
                systemFontMatch = ResourcesCompat.getCachedFont(context, i);
            }
            if (systemFontMatch != null) {
                this.typeface = systemFontMatch;
                this.fontLoaded = true;
                return true;
            }
            // The fallback is tried only once. Later calls skip it and return false unless the
            // cache now has the font.
            if (!this.fallbackTried) {
                this.fallbackTried = true;
                Resources resources = context.getResources();
                int i2 = this.fontResId;
                String subFontFamily;
                // reads the family name from a font-family XML resource
                findFamily: {
                    // Only resources of type "font" are parsed; anything else leaves the family
                    // null.
                    if (i2 != 0 && resources.getResourceTypeName(i2).equals("font")) {
                        try {
                            XmlPullParser xml = resources.getXml(i2);
                            // Scans until END_DOCUMENT (1) for the first START_TAG (2) named
                            // font-family. Any parse error leaves the family null.
                            while (xml.getEventType() != 1) {
                                if (xml.getEventType() == 2 && xml.getName().equals("font-family")) {
                                    TypedArray obtainAttributes = resources.obtainAttributes(Xml.asAttributeSet(xml), androidx.core.R.styleable.FontFamily);
                                    subFontFamily = obtainAttributes.getString(androidx.core.R.styleable.FontFamily_fontProviderSystemFontFamily);
                                    obtainAttributes.recycle();
                                    break findFamily;
                                }
                                xml.next();
                            }
                        } catch (Throwable unused) {}
                    }
                    subFontFamily = null;
                }
                if (subFontFamily != null) {
                    Typeface create = Typeface.create(subFontFamily, 0);
                    // Typeface.create gives DEFAULT for an unknown family name, so DEFAULT counts
                    // as no match.
                    if (create != Typeface.DEFAULT) {
                        familyTypeface = Typeface.create(create, this.style);
                    }
                }
            }
            if (familyTypeface != null) {
                this.typeface = familyTypeface;
                this.fontLoaded = true;
                return true;
            }
        }
        return false;
    }

    public final void ensureTypeface() {
        String family = this.fontFamilyName;
        // The family name is tried first. The fontFamilyType mapping is used only if typeface is
        // still null: 1 sans serif, 2 serif, 3 monospace, anything else default, then styled.
        if (this.typeface == null && family != null) {
            this.typeface = Typeface.create(family, this.style);
        }
        if (this.typeface == null) {
            int i = this.fontFamilyType;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        this.typeface = Typeface.DEFAULT;
                    } else {
                        this.typeface = Typeface.MONOSPACE;
                    }
                } else {
                    this.typeface = Typeface.SERIF;
                }
            } else {
                this.typeface = Typeface.SANS_SERIF;
            }
            this.typeface = Typeface.create(this.typeface, this.style);
        }
    }

    public final void fetchFontAsync(Context context, TextAppearanceFontCallback imageLoader) {
        // Makes sure an interim typeface exists before any early callback below reports it.
        if (!tryLoadCachedFont(context)) {
            ensureTypeface();
        }
        int i = this.fontResId;
        // With no font resource there is nothing to fetch, so the current typeface is final and is
        // reported synchronously as true.
        if (i == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            imageLoader.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            ResourcesCompat.FontCallback fontCallback = new AppearanceFontCallback(this, imageLoader);
            // A restricted context fails the callback with -4 instead of attempting the load.
            if (context.isRestricted()) {
                fontCallback.callbackFailAsync(-4, null);
            } else {
                ResourcesCompat.getFont(context, i, fontCallback, null);
            }
        } catch (Resources.NotFoundException unused) {
            this.fontLoaded = true;
            imageLoader.onFontRetrievalFailed(1);
        } catch (Exception unused2) {
            this.fontLoaded = true;
            imageLoader.onFontRetrievalFailed(-3);
        }
    }

    public final void applyToPaint(Context context, TextPaint textPaint, TextAppearanceFontCallback imageLoader) {
        applyFont(context, textPaint, imageLoader);
        ColorStateList colorStateList = this.textColor;
        // Colours resolve against the paint's drawableState. Without textColor the paint falls
        // back to opaque black.
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        float f = this.shadowRadius;
        float f2 = this.shadowDx;
        float f3 = this.shadowDy;
        ColorStateList colorStateList2 = this.shadowColor;
        // Without a shadow colour the shadow is drawn with colour 0, which is fully transparent.
        textPaint.setShadowLayer(f, f2, f3, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }
}
