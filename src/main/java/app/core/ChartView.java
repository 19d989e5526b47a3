package app.core;

/**
 * Chart that exposes its data and the lowest and highest visible x values.
 */
public interface ChartView extends Chart {

    ChartData getData();

    float getHighestVisibleX();

    float getLowestVisibleX();
}
