/*
 * Function object that logs any Throwable it receives as an error under the onCreate label.
 */
package com.tencent.qqmusicrecognition

import com.tencent.blackkey.common.log.Logger

object OnCreateErrorHandler: (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e("MusicApplicationImpl", "[onCreate] exception: ", it)
    }
}
