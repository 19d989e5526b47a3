/*
 * Stand-in for com.github.mikephil.charting.charts.LineChart of MPAndroidChart (not served): draws
 * each data set's visible entries as a line (filled below when asked) and the legend's labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws only lines, fills and legend labels across the whole view; the library also draws axes,
 * grid, circles, values and legend color boxes.
 */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float lowX = getLowestVisibleX();
        float rangeX = Math.max(1e-6f, getHighestVisibleX() - lowX);
        // All sets share one y scale from min(0, data minimum), whatever each set's axis
        // dependency, unlike the library's separate left and right axes.
        float minY = Math.min(0f, mData.getYMin());
        float rangeY = Math.max(1e-6f, mData.getYMax() - minY);
        float legendY = getHeight() - 4f;
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            boolean started = false;
            float lastX = 0f;
            float firstX = 0f;
            for (Entry e : set.getEntries()) {
                if (e.getX() < lowX || e.getX() > lowX + rangeX) {
                    continue;
                }
                float px = (e.getX() - lowX) / rangeX * getWidth();
                float py = getHeight() - (e.getY() - minY) / rangeY * getHeight();
                if (!started) {
                    path.moveTo(px, py);
                    firstX = px;
                    started = true;
                } else {
                    path.lineTo(px, py);
                }
                lastX = px;
            }
            if (!started) {
                continue;
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(set.getLineWidth());
            mLinePaint.setColor(set.getColor());
            canvas.drawPath(path, mLinePaint);
            if (set.isDrawFilledEnabled()) {
                path.lineTo(lastX, getHeight());
                path.lineTo(firstX, getHeight());
                path.close();
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getFillColor());
                mLinePaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mLinePaint);
            }
            if (mLegend.isEnabled() && set.getLabel() != null) {
                mInfoPaint.setTextAlign(Paint.Align.LEFT);
                mInfoPaint.setColor(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), 4f, legendY, mInfoPaint);
                legendY -= mInfoPaint.getTextSize() + 2f;
            }
        }
    }
}
