package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * One part of a shape's shadow, drawn with the given transform (CompositeDrawable draws a list of
 * them).
 */
public abstract class DrawableNode {
    public abstract void draw(Matrix matrix, ShadowRenderer state, int value, Canvas canvas);
}
