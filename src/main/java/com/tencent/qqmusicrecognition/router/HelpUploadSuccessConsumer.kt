/*
 * Logs an info message when the help-and-feedback upload succeeds; the received result is ignored.
 */
package com.tencent.qqmusicrecognition.router

import com.tencent.blackkey.common.log.Logger
import io.reactivex.functions.Consumer

object HelpUploadSuccessConsumer : Consumer<Any> {
    override fun accept(result: Any) {
        Logger.i("Router", "[onHelpAndFeedbackClick] upload success")
    }
}
