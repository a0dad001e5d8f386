package com.tencent.qqmusicrecognition.recognize

/**
 * What the recognition engine ([Recognizer]) tells its listeners: recording, volume, errors by
 * action and code, and the results of a session.
 */
interface RecognizeListener {
    fun onRecordStart()

    fun onVolumeChanged(volume: Double)

    fun onRecordEnd()

    fun onError(action: Int, code: Int, msg: String)

    fun onResults(result: ArrayList<RecognizeResult>)

    fun onComplete() {}

    fun onDuration(duration: Double) {}
}
