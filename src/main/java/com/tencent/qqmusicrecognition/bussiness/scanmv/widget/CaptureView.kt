package com.tencent.qqmusicrecognition.bussiness.scanmv.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The frame over the camera preview that the MV is to be held in: a centred square of 80% of the
 * view's width; only the part of the picture inside it is sampled.
 */
class CaptureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var captureRectShown = true

    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    val captureRect: RectF
        get() {
            val side = width * 0.8f
            val left = (width - side) / 2
            val top = (height - side).coerceAtLeast(0f) / 2
            return RectF(left, top, left + side, top + minOf(side, height.toFloat()))
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (captureRectShown) {
            canvas.drawRect(captureRect, paint)
        }
    }
}
