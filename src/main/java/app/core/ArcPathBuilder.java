package app.core;

public final class ArcPathBuilder extends Decryptor {
    @Override
    public final void buildPath(ShapePathData shapePath, float angle, float interpolatedProgress) {
        // Radius scales with progress. For example, angle 16 at progress 0.5 gives radius 8 and a
        // 16-wide box.
        float radius = interpolatedProgress * angle;

        shapePath.reset(radius, 180.0f, 90.0f);

        float diameter = radius * 2.0f;
        ArcOperation arc = new ArcOperation(0.0f, 0.0f, diameter, diameter);
        arc.startAngle = 180.0f;
        arc.sweepAngle = 90.0f;
        shapePath.operations.add(arc);

        ArcShadow arcState = new ArcShadow(arc);
        shapePath.connectShadow(180.0f);
        shapePath.shadowOperations.add(arcState);

        shapePath.currentShadowAngle = 270.0f;

        // End point of the arc at 270 degrees
        float a = 0.0f;
        float b = a;
        float centerOffset = (b + diameter) * 0.5f;
        float halfDiameter = (diameter - a) / 2.0f;
        double endAngle = 270.0f;

        // The box starts at the origin, so cos 270 = 0 and sin 270 = -1 place the end at (radius,
        // 0); radius 8 gives about (8, 0).
        shapePath.endX = (halfDiameter * (float) Math.cos(Math.toRadians(endAngle))) + centerOffset;
        shapePath.endY = (halfDiameter * (float) Math.sin(Math.toRadians(endAngle))) + centerOffset;
    }
}
