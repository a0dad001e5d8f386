package com.tencent.qqmusicrecognition.recognize

import com.tencent.blackkey.common.log.Logger

/**
 * [RecognizeManager]'s way to the recognition engine ([Recognizer]): the source of the next
 * recognition, start with a listener, stop, and the model's set-up ahead of the first start.
 */
object RecognizeSdkWrapper {
    private const val TAG = "RecognizeSdkWrapper"

    @Volatile
    var recognizeSource: String = ""
        private set

    fun setRecognizeSource(source: String) {
        recognizeSource = source
    }

    /**
     * @param type [Recognizer.TYPE_MUSIC] or [Recognizer.TYPE_HUMMING]
     */
    fun startRecognize(type: Int, listener: RecognizeListener) {
        Logger.i(TAG, "[startRecognize] type $type, source $recognizeSource")
        Recognizer.addRecognizeListener(listener)
        // the model is copied out of the assets and loaded first (at once once flushRecording has)
        Recognizer.rSdk.ensureInit { ret, msg ->
            if (ret == 0) {
                Recognizer.setModelPath(Recognizer.rSdk.getModelPath())
                Recognizer.startRecognize(type)
            } else {
                // the engine's code for a model that does not load
                listener.onError(100, ret, msg ?: "")
            }
        }
    }

    fun stopRecognize() {
        Recognizer.stopRecognize()
    }

    /**
     * Copies the model out of the assets and loads it, so that the first recognition starts at
     * once.
     */
    fun flushRecording() {
        Recognizer.rSdk.ensureInit { ret, msg ->
            Logger.i(TAG, "[flushRecording] model init ret=$ret, msg=$msg")
        }
    }
}
