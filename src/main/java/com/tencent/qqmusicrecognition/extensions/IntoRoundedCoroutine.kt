/*
 * Loads a Drawable request into an ImageView through a custom target. After the placeholder, error
 * and cleared callbacks, it hands that callback's drawable, the view and the request's Bitmap
 * transformation to transformDrawable.
 */
package com.tencent.qqmusicrecognition.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.target.DrawableImageViewTarget

/**
 * 取出请求里对 Bitmap 的变换，占位图、失败图和清除后的图都经它处理后再显示
 */
fun intoRoundedCoroutine(requestBuilder: RequestBuilder<Drawable>, view: ImageView) {
    // The safe cast gives null when the request holds no Bitmap transformation, and that null
    // reaches every callback below.
    val transformation = requestBuilder.transformations[Bitmap::class.java] as? Transformation<Bitmap>
    requestBuilder.into(object : DrawableImageViewTarget(view) {
        override fun onLoadStarted(placeholderDrawable: Drawable?) {
            // super runs first, so the target shows the drawable it was given before
            // transformDrawable is called.
            super.onLoadStarted(placeholderDrawable)
            transformDrawable(view, placeholderDrawable, transformation)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            transformDrawable(view, errorDrawable, transformation)
        }

        override fun onLoadCleared(placeholderDrawable: Drawable?) {
            super.onLoadCleared(placeholderDrawable)
            transformDrawable(view, placeholderDrawable, transformation)
        }
    })
}
