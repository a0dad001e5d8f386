package com.tencent.qqmusicrecognition.recognize

/**
 * What [RecognizeManager] tells the one who started a recognition: the results (empty when nothing
 * matched), an error by the app's codes, and the end of the session.
 */
interface RecognizeCallback {
    fun onRecognizeResult(results: MutableList<RecognizeResult>)

    fun onError(errorCode: Int, errString: String?)

    fun onRecognizeStop()
}
