/*
 * Action that only logs, under the Recognizer tag, that processSubject has completed.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Action
import com.tencent.blackkey.common.log.Logger

internal object CompletionLogger : Action {
    override fun run() = Logger.Companion.info("Recognizer", "processSubject.onCompleted")
}
