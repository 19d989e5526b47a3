/*
 * Draws a rounded corner as a quarter circle whose radius is the product of the last two
 * arguments. The path starts at (0, radius), arcs from 180 to 270 degrees inside the square of
 * side 2 × radius, and ends at (radius, 0).
 */
package app.core;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class ArcPathBuilder extends CornerTreatment {
    @Override
    public final void getCornerPath(ShapePath shapePath, float cornerAngle, float interpolatedProgress, float angle) {
        // Example: 0.5 and 16 give radius 8, so the arc fits a 16 × 16 box from (0, 8) to (8, 0).
        float radius = interpolatedProgress * angle;

        shapePath.reset(0.0f, radius, 180.0f, 90.0f);

        float diameter = radius * 2.0f;
        shapePath.addArc(0.0f, 0.0f, diameter, diameter, 180.0f, 90.0f);

        shapePath.currentShadowAngle = 270.0f;

        // End point of the arc at 270 degrees
        float a = 0.0f;
        float b = a;
        float centerOffset = (b + diameter) * 0.5f;
        float halfDiameter = (diameter - a) / 2.0f;
        double endAngle = 270.0f;

        shapePath.endX = (halfDiameter * (float) Math.cos(Math.toRadians(endAngle))) + centerOffset;
        shapePath.endY = (halfDiameter * (float) Math.sin(Math.toRadians(endAngle))) + centerOffset;
    }
}
