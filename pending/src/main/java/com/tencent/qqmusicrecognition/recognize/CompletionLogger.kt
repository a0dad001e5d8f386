package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Action
import lib.music.base.log.core.Logger

/**
 * Logs a fixed completion line and changes no state.
 */
internal object CompletionLogger : Action {
    override fun run() = Logger.Companion.info("Recognizer", "processSubject.onCompleted")
}
