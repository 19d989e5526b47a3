package app.core;

import android.os.Handler;
import android.os.Looper;

import app.core.b31;
import app.core.ma0;
import app.core.po;
import app.core.pr2;
import app.core.ry2;
import kotlin.jvm.internal.Intrinsics;
import app.core.vy2;
import app.core.z21;

import com.melratec.ttv.exoplayer.utils.ChartConfigHelper$ChartType;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis$XAxisPosition;
import com.github.mikephil.charting.components.YAxis$AxisDependency;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartConfigurator {

    public static final int DEFAULT_INDEX = 0;

    static {
        // Created once when the class loads; the instance is not kept.
        new Handler(Looper.getMainLooper());
    }

    /**
     * A null valueToUse falls back to the chart type's default value for the data set.
     */
    public static b31 createDataSet(ChartConfigHelper$ChartType chartType, String valueToUse) {
        Intrinsics.checkNotNullParameter(chartType, "type");
        String valor = valueToUse;
        if (valor == null) {
            valor = chartType.getDefaultValue();
        }
        b31 dataSet = new b31(valor);
        dataSet.d = YAxis$AxisDependency.LEFT;
        int color = chartType.getColor();
        // The color list is created on demand and reset to hold only the type's color.
        if (dataSet.a_3 == null) {
            dataSet.a_3 = new ArrayList();
        }
        dataSet.a_3.clear();
        dataSet.a_3.add(color);
        dataSet.aa = true;
        dataSet.ai = false;
        dataSet.z = pr2.c(0.0f);
        dataSet.y = 65;
        dataSet.x = chartType.getColor();
        dataSet.j = false;
        return dataSet;
    }

    public static void setupLineChart(LineChart chart, ChartConfigHelper$ChartType chartType) {
        Intrinsics.checkNotNullParameter(chart, "chart");
        Intrinsics.checkNotNullParameter(chartType, "type");

        chart.getDescription().a_3 = false;
        chart.getLegend().e = -1;
        // The chart is display-only: touch, drag, scaling and pinch zoom are all switched off.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setBackgroundColor(0);

        ry2 xAxis = chart.getXAxis();
        Intrinsics.checkNotNullExpressionValue(xAxis, "getXAxis(...)");
        xAxis.a_3 = false;
        xAxis.q = false;
        xAxis.o = false;
        xAxis.x = true;
        xAxis.y = XAxis$XAxisPosition.BOTTOM;
        // xAxis.a_3 is written twice; this later true is the value that remains.
        xAxis.a_3 = true;

        po axisLeft = chart.getAxisLeft();
        Intrinsics.checkNotNullExpressionValue(axisLeft, "getAxisLeft(...)");
        vy2 axisRight = chart.getAxisRight();
        Intrinsics.checkNotNullExpressionValue(axisRight, "getAxisRight(...)");

        axisLeft.a_3 = false;
        axisRight.q = false;
        axisRight.o = false;
        axisRight.a_3 = true;

        // Seeds the chart with a single entry at (0, 0) so it has data to render from the start.
        try {
            b31 createDataSet = createDataSet(chartType, chartType.getDefaultValue());
            ma0 dumpEntry = new ma0(0.0f, 0.0f);
            List list = createDataSet.o;
            if (list == null) {
                list = new ArrayList<>();
            }
            // Bounds only widen: s and r are stretched to cover 0, q and p to cover the entry's c
            // value.
            if (0.0f < createDataSet.s) {
                createDataSet.s = 0.0f;
            }
            if (0.0f > createDataSet.r) {
                createDataSet.r = 0.0f;
            }
            float f = dumpEntry.c;
            if (f < createDataSet.q) {
                createDataSet.q = f;
            }
            if (f > createDataSet.p) {
                createDataSet.p = f;
            }
            list.add(dumpEntry);
            z21 lineData = new z21(createDataSet);

            chart.getLegend().a_3 = false;
            chart.getLegend().e = -1;
            chart.setData(lineData);
            chart.d();

            Logger.logInfo("ChartConfigHelper: Chart " + chartType.getLabel() + " inicializado com legenda funcional");
        } catch (Exception e) {
            // Any failure is sent remotely only while connected, and the chart is hidden (8 is
            // View.GONE) instead of showing partial data.
            String errorMsg = "[ERROR] ".concat(ErrorLogger.join("ChartConfigHelper: Erro ao inicializar chart ", chartType.getLabel(), ": ", e.getMessage(), "text"));
            if (AppConfig.isConnected) {
                new LogTask(errorMsg, 0).execute(new String[0]);
            }
            chart.getLegend().a_3 = false;
            chart.setVisibility(8);
        }
    }
}
