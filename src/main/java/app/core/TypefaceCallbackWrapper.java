/*
 * Wraps a caller's font callback so that a font fetched later is first applied to the given paint
 * through the text appearance and then passed on unchanged. A failure is passed straight through.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Puts a font that TextAppearance fetched later on the paint, then tells the caller's callback.
 */
public final class TypefaceCallbackWrapper extends TextAppearanceFontCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint textPaint;
    public final TextAppearanceFontCallback callback;

    public TypefaceCallbackWrapper(TextAppearance appearance, Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.context = context;
        this.textPaint = textPaint;
        this.callback = callback;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // Applying the font before forwarding means the caller's callback already sees the paint
        // using the new font.
        appearance.applyTypefaceToPaint(context, textPaint, typeface);
        callback.onFontRetrieved(typeface, fontResolvedSynchronously);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // This path leaves the paint's current typeface as it is.
        callback.onFontRetrievalFailed(reason);
    }
}
