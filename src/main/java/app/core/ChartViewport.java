package app.core;

import android.graphics.RectF;

/**
 * The chart's viewport: the rectangle, in pixels, that the data is drawn in (axis renderers place
 * their lines and labels on its edges).
 */
public class ChartViewport {
    public final RectF contentRect = new RectF();
}
