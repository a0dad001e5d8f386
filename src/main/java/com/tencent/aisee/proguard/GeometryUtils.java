/*
 * Turns an angle and distance into screen coordinates. Each quadrant uses a reference angle below
 * 90 degrees and sets the signs itself, and the axis angles are handled exactly.
 */
package com.tencent.aisee.proguard;

public class GeometryUtils {

    // Point at the given distance and angle (degrees) from the origin, with y growing downwards
    public static float[] pointOnCircle(float originX, float originY, float radius, float angle) {
        float[] pos = new float[2];

        // Every branch equals originX + r·cos(angle) and originY + r·sin(angle). For example,
        // angle 120 uses 60 and gives (originX − 0.5r, originY + 0.866r), which is below and to
        // the left of the origin. Negative angles also land here.
        if (angle < 90) {
            double x = radius * Math.cos(Math.toRadians(angle));
            double y = radius * Math.sin(Math.toRadians(angle));
            pos[0] = (float) (originX + x);
            pos[1] = (float) (originY + y);
        } else if (angle == 90) {
            pos[0] = originX;
            pos[1] = originY + radius;
        } else if (angle > 90 && angle < 180) {
            double x = radius * Math.cos(Math.PI * (180f - angle) / 180f);
            double y = radius * Math.sin(Math.PI * (180f - angle) / 180f);
            pos[0] = (float) (originX - x);
            pos[1] = (float) (originY + y);
        } else if (angle == 180) {
            pos[0] = originX - radius;
            pos[1] = originY;
        } else if (angle > 180 && angle < 270) {
            double x = radius * Math.cos(Math.PI * (angle - 180f) / 180f);
            double y = radius * Math.sin(Math.PI * (angle - 180f) / 180f);
            pos[0] = (float) (originX - x);
            pos[1] = (float) (originY - y);
        } else if (angle == 270) {
            pos[0] = originX;
            pos[1] = originY - radius;
        } else {
            double x = radius * Math.cos(Math.PI * (360f - angle) / 180f);
            double y = radius * Math.sin(Math.PI * (360f - angle) / 180f);
            pos[0] = (float) (originX + x);
            pos[1] = (float) (originY - y);
        }

        return pos;
    }

}
