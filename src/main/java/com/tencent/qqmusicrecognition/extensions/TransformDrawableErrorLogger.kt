package com.tencent.qqmusicrecognition.extensions

import com.tencent.blackkey.common.log.Logger

/**
 * An internal error handler that logs any Throwable under tag GlideExt with the message
 * transformDrawable failed.
 */
internal object TransformDrawableErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.e("GlideExt", "transformDrawable failed", e)
    }
}
