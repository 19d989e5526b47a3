/*
 * Stand-in for com.github.mikephil.charting.charts.BarLineChartBase of MPAndroidChart (not served):
 * axes, gestures and the visible x window; the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDrawGridBackground = false;
    /** Widest x range shown at once; 0 shows everything. */
    protected float mVisibleXRangeMaximum = 0f;
    /** Lowest x value shown; NaN follows the data's minimum. */
    protected float mViewLowX = Float.NaN;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Scrolls so that xValue is the left edge, as far as the visible range allows. */
    public void moveViewToX(float xValue) {
        mViewLowX = xValue;
        invalidate();
    }

    public float getLowestVisibleX() {
        if (mData == null) {
            return 0f;
        }
        float low = Float.isNaN(mViewLowX) ? mData.getXMin() : mViewLowX;
        if (mVisibleXRangeMaximum > 0f) {
            low = Math.min(low, mData.getXMax() - mVisibleXRangeMaximum);
        }
        return Math.max(mData.getXMin(), low);
    }

    public float getHighestVisibleX() {
        if (mData == null) {
            return 0f;
        }
        return mVisibleXRangeMaximum > 0f
                ? Math.min(mData.getXMax(), getLowestVisibleX() + mVisibleXRangeMaximum) : mData.getXMax();
    }
}
