package app.core;

import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.utils.Utils;

/**
 * Measures for drawing charts.
 */
public final class ChartUtils {
    private ChartUtils() {
    }

    /** dp to pixels with the display's density. */
    public static float dpToPixels(float dp) {
        return Utils.convertDpToPixel(dp);
    }

    /** The height of the text's bounds when drawn with the paint. */
    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
