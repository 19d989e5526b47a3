/*
 * Groups DrawableNode children under one Matrix and draws them in list order, passing the shadow
 * renderer, int value and canvas through unchanged.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

import java.util.ArrayList;

public final class CompositeDrawable extends DrawableNode {

    public final ArrayList children;
    public final Matrix matrix;

    public CompositeDrawable(ArrayList children, Matrix matrix) {
        this.children = children;
        this.matrix = matrix;
    }

    @Override
    public final void draw(Matrix parentMatrix, ShadowRenderer state, int value, Canvas canvas) {
        ArrayList drawables = this.children;
        // The size is read once before the loop, so the list must not change while drawing.
        int size = drawables.size();
        // Children are drawn with this node's own matrix, not the parent's
        for (int i = 0; i < size; i++) {
            DrawableNode child = (DrawableNode) drawables.get(i);
            child.draw(this.matrix, state, value, canvas);
        }
    }
}
