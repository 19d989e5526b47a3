/*
 * Chart interface that also exposes the chart's data and its lowest and highest visible x values.
 */
package app.core;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;

public interface ChartView extends ChartInterface {

    ChartData getData();

    float getHighestVisibleX();

    float getLowestVisibleX();
}
