/*
 * Stand-in for com.github.mikephil.charting.charts.Chart of MPAndroidChart (not served): holds the
 * data, legend and description; the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;

/**
 * Holds the data and its components; unlike MPAndroidChart, it computes no axes, offsets or
 * highlights, and draws only the no-data text.
 */
public abstract class Chart<T extends ChartData<?>> extends View implements ChartInterface {
    protected T mData;
    protected boolean mTouchEnabled = true;
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final XAxis mXAxis = new XAxis();
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return mData;
    }

    /** Sets the data and redraws; null clears the chart. */
    public void setData(T data) {
        mData = data;
        if (data != null) {
            data.notifyDataChanged();
            notifyDataSetChanged();
        }
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    /** The data changed: bounds are computed again when drawn. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mInfoPaint.setColor(Color.rgb(247, 189, 51));
            mInfoPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }
}
