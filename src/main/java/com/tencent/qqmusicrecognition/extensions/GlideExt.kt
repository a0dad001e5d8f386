package com.tencent.qqmusicrecognition.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.qqmusicrecognition.ext.launchOnMain
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Loads [url] into [view] with [resId] shown until it arrives; a view that is no ImageView gets it as background.
 */
fun RequestManager.loadPlaceholder(resId: Int, url: String, view: View) {
    val request = load(url).placeholder(resId)
    if (view is ImageView) {
        request.into(view)
        return
    }
    request.into(object : CustomViewTarget<View, Drawable>(view) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.background = resource
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.background = errorDrawable
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun onResourceLoading(placeholder: Drawable?) {
            view.background = placeholder
        }
    })
}

/**
 * Shows [drawable] on [view] through [transformation] once it is loaded; failures are logged.
 */
fun transformDrawable(view: ImageView, drawable: Drawable?, transformation: Transformation<Bitmap>?) {
    launchOnMain(TransformDrawableErrorLogger) {
        loadTransformedDrawable(transformation, drawable, view)
    }
}

/**
 * Resumes [continuation] with the loaded drawable, or with the error drawable (null without one) when loading fails.
 */
class ContinuationDrawableTarget(private val continuation: CancellableContinuation<Drawable?>) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (continuation.isActive) continuation.resume(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (continuation.isActive) continuation.resume(errorDrawable)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
