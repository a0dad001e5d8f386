/*
 * Logs a failed help-and-feedback upload at error level, casting the received value to Throwable.
 */
package com.tencent.qqmusicrecognition.router

import com.tencent.blackkey.common.log.Logger
import io.reactivex.functions.Consumer

object HelpUploadErrorConsumer : Consumer<Any?> {
    override fun accept(err: Any?) {
        Logger.e("Router", "[onHelpAndFeedbackClick] upload error: ", (err as Throwable))
    }
}
