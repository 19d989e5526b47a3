/*
 * Stand-in for com.github.mikephil.charting.components.AxisBase of MPAndroidChart (not served):
 * the members the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * Stores the flags only; no stub chart draws axes.
 */
public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }
}
