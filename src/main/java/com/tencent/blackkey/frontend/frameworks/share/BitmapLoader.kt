package com.tencent.blackkey.frontend.frameworks.share

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Loads a picture for sharing through the image loader, scaled to fit maxSizePx on each side.
 */
object BitmapLoader {
    @JvmStatic
    fun loadBitmap(context: Context, url: String, maxSizePx: Int): Single<Bitmap> {
        return Single.fromCallable {
            Glide.with(context.applicationContext).asBitmap().load(url).submit(maxSizePx, maxSizePx).get()
        }.subscribeOn(Schedulers.io())
    }
}
