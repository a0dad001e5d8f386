/*
 * Runs for each sent request: once Recognizer.isSendOver() is true it stops recognition, and
 * otherwise the request is ignored.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Consumer
import com.tencent.qqmusicplayerprocess.network.CgiRequest

internal object ConditionalStopConsumer : Consumer<CgiRequest> {
    override fun accept(it: CgiRequest) = when {
        Recognizer.isSendOver() -> Recognizer.stopRecognize()
        else -> Unit
    }
}
