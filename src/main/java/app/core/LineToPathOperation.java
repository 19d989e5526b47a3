package app.core;

import com.google.android.material.shape.ShapePath.PathOperation;
import android.graphics.Matrix;
import android.graphics.Path;

public final class LineToPathOperation extends PathOperation {
    public float targetX;
    public float targetY;

    @Override
    public final void applyToPath(Matrix matrix, Path path) {
        // Adds the line in untransformed coordinates, then restores the transform.
        Matrix inverse = this.matrix;
        // this.matrix is overwritten with the inverse on every call.
        matrix.invert(inverse);
        path.transform(inverse);
        path.lineTo(targetX, targetY);
        path.transform(matrix);
    }
}
