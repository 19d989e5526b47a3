package app.core;

import android.graphics.Matrix;

/**
 * Turns chart values into pixels on the screen through its value-to-pixel matrix.
 */
public class PerformanceMonitor {
    public final Matrix valueToPixel = new Matrix();

    /** Maps the points (x, y pairs) in place. */
    public final void valuesToPixels(float[] points) {
        this.valueToPixel.mapPoints(points);
    }
}
