/*
 * ZXing ResultPoint that also carries a scale value and an integer level alongside its x and y
 * coordinates.
 */
package app.core;

import com.google.zxing.ResultPoint;

public final class ScaledPoint extends ResultPoint {
    public final float scale;
    public final int level;

    public ScaledPoint(float x, float y, float scale, int level) {
        super(x, y);
        this.scale = scale;
        this.level = level;
    }
}
