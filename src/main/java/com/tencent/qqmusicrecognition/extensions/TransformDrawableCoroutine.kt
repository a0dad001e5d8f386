/*
 * Suspends while Glide applies a Bitmap transformation to a drawable at the view's current width
 * and height. When the target resumes, it sets the result on the view and logs the elapsed
 * milliseconds.
 */
package com.tencent.qqmusicrecognition.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.modular.MusicContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 按 view 的尺寸对 drawable 做变换，加载完成后设到 view 上；没有变换时什么也不做
 */
suspend fun loadTransformedDrawable(transformation: Transformation<Bitmap>?, placeholderDrawable: Drawable?, view: ImageView) {
    if (transformation != null) {
        // The start time is taken before suspending, so the logged time covers the whole wait for
        // Glide.
        val startTime: Long = System.currentTimeMillis()
        // 挂起直到目标回调给出加载结果
        val drawable: Drawable? = suspendCancellableCoroutine {
            // The continuation goes to ContinuationDrawableTarget, so this call returns only when
            // that target resumes it.
            Glide.with(MusicContext.get() as Context).load(placeholderDrawable).transform(transformation).override(view.width, view.height).into(ContinuationDrawableTarget(it))
        }
        // A null result clears the view's image.
        view.setImageDrawable(drawable)
        Logger.d("GlideExt", "load drawable耗时：${System.currentTimeMillis() - startTime}")
    }
}
