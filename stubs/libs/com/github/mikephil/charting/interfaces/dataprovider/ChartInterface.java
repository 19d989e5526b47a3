/*
 * Stand-in for com.github.mikephil.charting.interfaces.dataprovider.ChartInterface of MPAndroidChart
 * (not served): the interface of a chart that holds data.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {
    ChartData getData();
}
