/*
 * Each call returns a new BezierInterpolator built from four fixed coefficients, so callers never
 * share one instance.
 */
package com.tencent.qqmusicrecognition.widget

import com.tencent.qqmusicrecognition.widget.interpolator.BezierInterpolator

object BezierInterpolatorFactory : () -> BezierInterpolator
{
    override fun invoke() = BezierInterpolator(0.5, 0.0, 0.58, 1.0)
}
