/*
 * Recorder stop callback that runs onRecordStop and then clears the recognizing flag.
 */
package com.tencent.qqmusicrecognition.recognize

internal object ResetStateAction : () -> Unit {
    override fun invoke() {
        Recognizer.onRecordStop()
        Recognizer.recognizing.set(false)
    }
}
