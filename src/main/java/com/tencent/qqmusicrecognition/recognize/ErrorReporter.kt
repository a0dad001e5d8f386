/*
 * Recorder error callback that forwards code, subCode and message unchanged to Recognizer.onError,
 * so recorder failures take the recognizer's error path.
 */
package com.tencent.qqmusicrecognition.recognize

internal object ErrorReporter : (Int, Int, String) -> Unit {

    override fun invoke(code: Int, subCode: Int, msg: String) {
        reportError(code, subCode, msg)
    }

    private fun reportError(code: Int, subCode: Int, msg: String) {
        Recognizer.onError(code, subCode, msg)
    }
}
