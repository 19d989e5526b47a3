/*
 * A plain holder of public, mutable axis settings that a renderer reads field by field; nothing
 * here checks their values. Only the axis side is fixed when the object is built, and each axis
 * owns one label formatter.
 */
package app.core;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A chart's y axis as YAxisRenderer draws it: its label values (entries), where its labels go,
 * and the looks of its labels, line and grid.
 */
public class RightYAxis {
    public final YAxis.AxisDependency dependency;
    public YAxis.YAxisLabelPosition labelPosition = YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    /**
     * Starts empty with entryCount 0; the array and the count are set separately, and nothing here
     * keeps them in step.
     */
    public float[] entries = new float[0];
    public int entryCount;
    public boolean enabled = true;
    public boolean drawLabels = true;
    public boolean includeFirst = true;
    public boolean includeLast = true;
    /**
     * Text size and offsets are pixel values, converted from density-independent units when the
     * axis is created.
     */
    public float textSize = ChartUtils.dpToPixels(10.0f);
    public int textColor = Color.BLACK;
    public float xOffset = ChartUtils.dpToPixels(5.0f);
    public float yOffset;
    public boolean drawAxisLine = true;
    public int axisLineColor = Color.GRAY;
    public float axisLineWidth = 1.0f;
    public boolean drawGridLines = true;
    public int gridColor = Color.GRAY;
    public float gridWidth = 1.0f;
    public final ArrayList limitLines = new ArrayList();
    private final ValueFormatter valueFormatter = new ValueFormatter() {
        // The pattern has no fraction digits, so 1234.6f prints as 1,235 (grouped with the default
        // locale's separator).
        private final DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");

        @Override
        public String format(float value) {
            return decimalFormat.format(value);
        }
    };

    public RightYAxis(YAxis.AxisDependency dependency) {
        this.dependency = dependency;
    }

    public ValueFormatter getValueFormatter() {
        return this.valueFormatter;
    }
}
