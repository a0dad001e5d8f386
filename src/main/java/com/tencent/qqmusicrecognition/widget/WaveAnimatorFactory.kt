/*
 * Each call returns a new float ValueAnimator running from 1 to 1.74, with the default duration.
 */
package com.tencent.qqmusicrecognition.widget

import android.animation.ValueAnimator

object WaveAnimatorFactory : () -> ValueAnimator
{
    override fun invoke() = ValueAnimator.ofFloat(1f, 1.74f)
}
