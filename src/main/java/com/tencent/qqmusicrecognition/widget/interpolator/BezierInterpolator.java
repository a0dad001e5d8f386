/*
 * Maps animation time to progress along a cubic Bézier curve that runs from (0,0) to (1,1) and is
 * shaped by two control points. getInterpolation first uses Newton's method to find the curve
 * parameter whose x equals the time. It then returns the curve's y at that parameter. The poly
 * fields are scratch coefficients that every call rewrites.
 */
package com.tencent.qqmusicrecognition.widget.interpolator;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public final class BezierInterpolator implements Interpolator {
    protected PointF polyA = new PointF();
    protected PointF polyB = new PointF();
    protected PointF polyC = new PointF();
    protected PointF controlPoint1;
    protected PointF controlPoint2;

    /**
     * Only x is range-checked, which keeps x rising with the parameter so each time maps to a
     * single parameter; y is unchecked and may overshoot.
     */
    private BezierInterpolator(PointF startPoint, PointF endPoint) throws IllegalArgumentException {
        if (startPoint.x < 0.0f || startPoint.x > 1.0f) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (endPoint.x < 0.0f || endPoint.x > 1.0f) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        this.controlPoint1 = startPoint;
        this.controlPoint2 = endPoint;
    }

    private BezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    public BezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    @Override // android.view.animation.Interpolator
    public final float getInterpolation(float timeProgress) {
        // The time itself is the first guess, which is already exact when the x curve is a
        // straight line.
        float startTime = timeProgress;
        // Newton's method: find the curve parameter whose x matches timeProgress
        for (int i = 1; i < 14; i++) {
            // x(t) = ((a·t + b)·t + c)·t with c = 3·x1, b = 3·(x2 − x1) − c and a = 1 − c − b; for
            // x1 = 0.25 and x2 = 0.75 this gives c = 0.75, b = 0.75, a = −0.5, so x(0.5) = 0.5.
            this.polyC.x = this.controlPoint1.x * 3.0f;
            this.polyB.x = ((this.controlPoint2.x - this.controlPoint1.x) * 3.0f) - this.polyC.x;
            this.polyA.x = (1.0f - this.polyC.x) - this.polyB.x;
            float xEstimate = (this.polyC.x + (((this.polyA.x * startTime) + this.polyB.x) * startTime)) * startTime;
            if (Math.abs(xEstimate - timeProgress) < 0.001d) {
                break;
            }
            // Newton step: t is reduced by the x error divided by the slope 3a·t² + 2b·t + c;
            // after 13 steps the last estimate is used even if it is not within 0.001.
            startTime -= (xEstimate - timeProgress) / (this.polyC.x + ((((this.polyA.x * 3.0f) * startTime) + (this.polyB.x * 2.0f)) * startTime));
        }
        // y uses the same coefficient formulas with the control points' y values.
        this.polyC.y = this.controlPoint1.y * 3.0f;
        this.polyB.y = ((this.controlPoint2.y - this.controlPoint1.y) * 3.0f) - this.polyC.y;
        this.polyA.y = (1.0f - this.polyC.y) - this.polyB.y;
        return startTime * (this.polyC.y + (((this.polyA.y * startTime) + this.polyB.y) * startTime));
    }
}
