/*
 * Builds a fixed look for MPAndroidChart line charts, keyed by a ChartConfigHelper$ChartType that
 * supplies the color, label and default value. setupLineChart styles the chart and its axes. It
 * then calls createDataSet to make one filled series with no markers, seeds that series with a
 * single entry at the origin and sets it as the chart's data. Both methods are static and keep no
 * state. A failure during the data step is logged and hides the chart.
 */
package app.core;

import android.view.View;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import com.melratec.ttv.exoplayer.utils.ChartConfigHelper$ChartType;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;

public abstract class ChartConfigurator {

    public static final int DEFAULT_INDEX = 0;

    static {
        // Created once when the class loads; the instance is not kept.
        new Handler(Looper.getMainLooper());
    }

    /**
     * Makes a series labeled with valueToUse, or with the type's default value when valueToUse is
     * null, filled with the type's color at alpha 65 of 255 and showing no circles or value
     * labels.
     */
    public static LineDataSet createDataSet(ChartConfigHelper$ChartType chartType, String valueToUse) {
        Intrinsics.checkNotNullParameter(chartType, "type");
        String valor = valueToUse;
        if (valor == null) {
            valor = chartType.getDefaultValue();
        }
        LineDataSet dataSet = new LineDataSet(null, valor);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        int color = chartType.getColor();
        // The color list is cleared before the color is added, so the series always ends with
        // exactly one color, the type's.
        if (dataSet.getColors() == null) {
            dataSet.setColors(new ArrayList<>());
        }
        dataSet.getColors().clear();
        dataSet.getColors().add(color);
        dataSet.setDrawFilled(true);
        dataSet.setDrawCircles(false);
        // Zero dp converts to zero pixels, so the fill, not a stroke, carries the shape of the
        // series.
        dataSet.setLineWidth(Utils.convertDpToPixel(0.0f));
        dataSet.setFillAlpha(65);
        dataSet.setFillColor(chartType.getColor());
        dataSet.setDrawValues(false);
        return dataSet;
    }

    /**
     * Both arguments must be non-null. Touch, drag, scale and pinch zoom are all off, so the chart
     * only displays.
     */
    public static void setupLineChart(LineChart chart, ChartConfigHelper$ChartType chartType) {
        Intrinsics.checkNotNullParameter(chart, "chart");
        Intrinsics.checkNotNullParameter(chartType, "type");

        chart.getDescription().setEnabled(false);
        // -1 as a color int is opaque white.
        chart.getLegend().setTextColor(-1);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        // Color 0 is fully transparent, so whatever lies behind the chart shows through.
        chart.setBackgroundColor(0);

        XAxis xAxis = chart.getXAxis();
        Intrinsics.checkNotNullExpressionValue(xAxis, "getXAxis(...)");
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x axis is enabled twice; this later true is the value that remains.
        xAxis.setEnabled(true);

        YAxis axisLeft = chart.getAxisLeft();
        Intrinsics.checkNotNullExpressionValue(axisLeft, "getAxisLeft(...)");
        YAxis axisRight = chart.getAxisRight();
        Intrinsics.checkNotNullExpressionValue(axisRight, "getAxisRight(...)");

        // Only the right y axis is drawn, with no grid or axis line, while the series from
        // createDataSet still scales against the left axis.
        axisLeft.setEnabled(false);
        axisRight.setDrawGridLines(false);
        axisRight.setDrawAxisLine(false);
        axisRight.setEnabled(true);

        try {
            LineDataSet createDataSet = createDataSet(chartType, chartType.getDefaultValue());
            // A single entry at the origin gives the chart non-empty data from the start.
            Entry dumpEntry = new Entry(0.0f, 0.0f);
            // The data set's bounds widen to cover the entry.
            createDataSet.addEntry(dumpEntry);
            LineData lineData = new LineData(createDataSet);

            chart.getLegend().setEnabled(false);
            chart.getLegend().setTextColor(-1);
            chart.setData(lineData);
            // Tells the chart to recompute its bounds and layout from the newly set data.
            chart.notifyDataSetChanged();

            Logger.logInfo("ChartConfigHelper: Chart " + chartType.getLabel() + " inicializado com legenda funcional");
        } catch (Exception e) {
            // Any failure is sent remotely only while connected, and the chart is hidden
            // instead of showing partial data.
            String errorMsg = "[ERROR] ".concat(Strings.concat("ChartConfigHelper: Erro ao inicializar chart ", chartType.getLabel(), ": " + e.getMessage()));
            if (AppConfig.isConnected) {
                new LogTask(errorMsg, 0).execute(new String[0]);
            }
            chart.getLegend().setEnabled(false);
            chart.setVisibility(View.GONE);
        }
    }
}
