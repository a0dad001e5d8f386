package com.tencent.qqmusicrecognition.widget.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.Point;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0007\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0002\u0010\u0004J \u0010\u0005\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u0002H\u0016R\u000e\u0010\u0003\u001a\u00020\u0002X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/tencent/qqmusicrecognition/widget/evaluator/BezierEvaluator;", "Landroid/animation/TypeEvaluator;", "Landroid/graphics/Point;", "controlPoint", "(Landroid/graphics/Point;)V", "evaluate", "t", "", "startValue", "endValue", "app_release"})
public final class BezierEvaluator implements TypeEvaluator {
    private final Point controlPoint;

    public BezierEvaluator(Point controlPoint) {
        Intrinsics.checkParameterIsNotNull(controlPoint, "controlPoint");
        this.controlPoint = controlPoint;
    }

    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float t, Object startValue, Object endValue) {
        Point point = (Point) startValue;
        Point point2 = (Point) endValue;
        Intrinsics.checkParameterIsNotNull(point, "startValue");
        Intrinsics.checkParameterIsNotNull(point2, "endValue");
        // Quadratic Bezier: (1 - t)^2 * start + 2t(1 - t) * control + t^2 * end
        float tSquared = t * t;
        float oneMinusT = 1.0f - t;
        float oneMinusTSquared = oneMinusT * oneMinusT;
        return new Point((int) ((oneMinusTSquared * ((float) point.x)) + (2.0f * t * oneMinusT * ((float) this.controlPoint.x)) + (((float) point2.x) * tSquared)), (int) ((oneMinusTSquared * ((float) point.y)) + (2.0f * t * oneMinusT * ((float) this.controlPoint.y)) + (tSquared * ((float) point2.y))));
    }
}
