/*
 * ZXing ResultPoint carrying an extra float scale alongside x and y.
 */
package app.core;

import com.google.zxing.ResultPoint;

public final class ScaledPoint2 extends ResultPoint {
    public final float scale;

    public ScaledPoint2(float x, float y, float scale) {
        super(x, y);
        this.scale = scale;
    }
}
