/*
 * Stand-in for com.github.mikephil.charting.data.LineDataSet of MPAndroidChart (not served): the
 * line and fill settings the app sets.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private boolean mDrawFilled = false;
    private boolean mDrawCircles = true;
    private float mLineWidth = 2.5f;
    private int mFillAlpha = 85;
    private int mFillColor = 0xFF8CEAFF;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** Clamped to 0.2..10 like the library. */
    public void setLineWidth(float width) {
        // The library also converts the width from dp to pixels; here it stays as given and is
        // drawn as pixels.
        mLineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }
}
