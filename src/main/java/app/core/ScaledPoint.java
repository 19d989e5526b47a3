package app.core;

/**
 * Point that adds a fixed scale factor and an integer level to the base x and y.
 */
public final class ScaledPoint extends BasePoint {
    public final float scale;
    public final int level;

    public ScaledPoint(float x, float y, float scale, int level) {
        super(x, y);
        this.scale = scale;
        this.level = level;
    }
}
