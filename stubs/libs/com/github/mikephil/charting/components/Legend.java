/*
 * Stand-in for com.github.mikephil.charting.components.Legend of MPAndroidChart (not served): the
 * chart draws one entry per data set (its color and label) while enabled.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
