/*
 * Function object that logs any Throwable it receives as an error under the initOnSubThread label.
 */
package com.tencent.qqmusicrecognition

import com.tencent.blackkey.common.log.Logger

object InitOnSubThreadErrorHandler : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        Logger.e("MusicApplicationImpl", "[initOnSubThread] exception: ", it)
    }

}
