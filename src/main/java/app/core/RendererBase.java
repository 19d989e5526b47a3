package app.core;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Base of an axis renderer: the viewport and transformer it draws through, its axis and the paints
 * for the labels, the axis line and the grid.
 */
public abstract class RendererBase {
    public final ChartViewport viewport;
    public final PerformanceMonitor transformer;
    public final RightYAxis axis;
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint axisLinePaint = new Paint();
    public final Paint gridPaint = new Paint();

    public RendererBase(ChartViewport viewport, PerformanceMonitor transformer, RightYAxis axis) {
        this.viewport = viewport;
        this.transformer = transformer;
        this.axis = axis;
        this.gridPaint.setColor(Color.GRAY);
        this.gridPaint.setStrokeWidth(1.0f);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.axisLinePaint.setColor(Color.BLACK);
        this.axisLinePaint.setStrokeWidth(1.0f);
        this.axisLinePaint.setStyle(Paint.Style.STROKE);
    }
}
