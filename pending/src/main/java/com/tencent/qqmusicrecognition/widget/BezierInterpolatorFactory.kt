package com.tencent.qqmusicrecognition.widget

import com.tencent.qqmusicrecognition.widget.interpolator.CubicBezierInterpolator

/**
 * Each call constructs a new interpolator, so no instance is shared between callers.
 */
object BezierInterpolatorFactory : () -> CubicBezierInterpolator
{
    override fun invoke() = CubicBezierInterpolator(0.5, 0.0, 0.58, 1.0)
}
