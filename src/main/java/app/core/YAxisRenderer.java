/*
 * Draws a chart's Y axis onto a canvas: its labels, its axis line and its horizontal grid lines,
 * all placed against the viewport's content rectangle. Entry values become pixel y positions in
 * computePositions, which label and grid drawing call first and then index by entry. The positions
 * array, grid path and clip rectangle are reused across calls, and each draw method returns
 * without drawing when the axis or its own feature is switched off.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;

public final class YAxisRenderer extends RendererBase {
    public final Path gridPath = new Path();
    public final RectF clipRect = new RectF();
    /**
     * Holds an x slot and a y slot for each axis entry; the array is reallocated only when the
     * entry count changes.
     */
    public float[] positions = new float[2];
    public final RightYAxis yAxis;
    public final Path tmpPath;
    public final float[] pts;

    /**
     * With a null viewport the label paint keeps its default styling.
     */
    public YAxisRenderer(ChartViewport chartViewport, RightYAxis rightYAxis, PerformanceMonitor performanceMonitor) {
        super(chartViewport, performanceMonitor, rightYAxis);
        new Path();
        new RectF();
        this.tmpPath = new Path();
        this.pts = new float[2];
        new RectF();
        this.yAxis = rightYAxis;
        if (chartViewport != null) {
            this.labelPaint.setColor(-16777216);
            this.labelPaint.setTextSize(ChartUtils.dpToPixels(10.0f));
            Paint paint = new Paint(1);
            paint.setColor(-7829368);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Only the y slots, at odd indices, are filled with entry values before the transform, and
     * callers here read only those. Example: entries 0, 50 and 100 give {_, 0, _, 50, _, 100}, and
     * after valuesToPixels the odd slots hold pixel y positions.
     */
    public final float[] computePositions() {
        if (this.positions.length != this.yAxis.entryCount * 2) {
            this.positions = new float[this.yAxis.entryCount * 2];
        }
        float[] values = this.positions;
        for (int i = 0; i < values.length; i += 2) {
            values[i + 1] = this.yAxis.entries[i / 2];
        }
        this.transformer.valuesToPixels(values);
        return values;
    }

    public final void renderAxisLabels(Canvas canvas) {
        String format;
        ChartViewport chartViewport = (ChartViewport) this.viewport;
        if (this.yAxis.enabled && this.yAxis.drawLabels) {
            float[] transformed = computePositions();
            Paint paint = this.labelPaint;
            paint.setTypeface(null);
            paint.setTextSize(this.yAxis.textSize);
            paint.setColor(this.yAxis.textColor);
            float xOffset = this.yAxis.xOffset;
            // The baseline is pushed below the tick's y by the height of "A" divided by 2.5, plus
            // the axis y offset.
            float labelOffset = ChartUtils.calcTextHeight(paint, "A") / 2.5f + this.yAxis.yOffset;
            float x;
            // Left-dependent axes anchor at the content's left edge and others at the right;
            // outside labels sit beyond the content and inside labels over it, and the alignment
            // always makes the text run away from the edge.
            if (this.yAxis.dependency == YAxis.AxisDependency.LEFT) {
                if (this.yAxis.labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    x = chartViewport.contentRect.left - xOffset;
                } else {
                    paint.setTextAlign(Paint.Align.LEFT);
                    x = chartViewport.contentRect.left + xOffset;
                }
            } else if (this.yAxis.labelPosition != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                paint.setTextAlign(Paint.Align.RIGHT);
                x = chartViewport.contentRect.right - xOffset;
            } else {
                paint.setTextAlign(Paint.Align.LEFT);
                x = chartViewport.contentRect.right + xOffset;
            }
            // Index 0 is skipped unless includeFirst is set, and the loop stops one short of
            // entryCount unless includeLast is set. Example: 5 entries with both flags unset draw
            // indices 1 to 3.
            int i = !this.yAxis.includeFirst ? 1 : 0;
            int end = this.yAxis.includeLast ? this.yAxis.entryCount : this.yAxis.entryCount - 1;
            while (i < end) {
                // An index outside the entries array draws an empty string.
                if (i >= 0 && i < this.yAxis.entries.length) {
                    format = this.yAxis.getValueFormatter().format(this.yAxis.entries[i]);
                } else {
                    format = "";
                }
                canvas.drawText(format, x, transformed[(i * 2) + 1] + labelOffset, paint);
                i++;
            }
        }
    }

    /**
     * Draws one vertical line the full content height, at the left edge for left-dependent axes
     * and at the right edge otherwise.
     */
    public final void renderAxisLine(Canvas canvas) {
        ChartViewport chartViewport = (ChartViewport) this.viewport;
        if (this.yAxis.enabled && this.yAxis.drawAxisLine) {
            int i = this.yAxis.axisLineColor;
            Paint paint = this.axisLinePaint;
            paint.setColor(i);
            paint.setStrokeWidth(this.yAxis.axisLineWidth);
            if (this.yAxis.dependency == YAxis.AxisDependency.LEFT) {
                RectF leftRect = chartViewport.contentRect;
                canvas.drawLine(leftRect.left, leftRect.top, leftRect.left, leftRect.bottom, paint);
            } else {
                RectF rightRect = chartViewport.contentRect;
                canvas.drawLine(rightRect.right, rightRect.top, rightRect.right, rightRect.bottom, paint);
            }
        }
    }

    public final void renderGridLines(Canvas canvas) {
        ChartViewport chartViewport = (ChartViewport) this.viewport;
        if (this.yAxis.enabled && this.yAxis.drawGridLines) {
            int saveCount = canvas.save();
            RectF contentRect = chartViewport.contentRect;
            RectF bounds = chartViewport.contentRect;
            this.clipRect.set(contentRect);
            RectF clip = this.clipRect;
            // A negative vertical inset enlarges the clip by the grid width above and below, so
            // lines lying on the top and bottom edges aren't cut off.
            clip.inset(0.0f, -this.axis.gridWidth);
            canvas.clipRect(clip);
            float[] transformed = computePositions();
            int i = this.yAxis.gridColor;
            Paint paint = this.gridPaint;
            paint.setColor(i);
            paint.setStrokeWidth(this.yAxis.gridWidth);
            paint.setPathEffect(null);
            Path path = this.gridPath;
            path.reset();
            // Each line is drawn and the path reset at once, so every draw holds a single segment
            // from the content's left edge to its right edge.
            for (int index = 0; index < transformed.length; index += 2) {
                path.moveTo(bounds.left, transformed[index + 1]);
                path.lineTo(bounds.right, transformed[index + 1]);
                canvas.drawPath(path, paint);
                path.reset();
            }
            // Restoring the saved state removes the clip before any later drawing.
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * When the list is null or empty, nothing is touched or drawn.
     */
    public final void renderLimitLines() {
        ArrayList limitLines = this.yAxis.limitLines;
        if (limitLines != null && limitLines.size() > 0) {
            float[] points = this.pts;
            points[0] = 0.0f;
            points[1] = 0.0f;
            Path path = this.tmpPath;
            path.reset();
            if (limitLines.size() > 0) {
                throw Helpers.elementError(0, limitLines);
            }
        }
    }
}
