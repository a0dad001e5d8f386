package com.tencent.qqmusicrecognition.recognize

/**
 * A callback for the recognition of an audio file: [RecognizeManager] hands it the engine's errors
 * by their raw action and code.
 */
abstract class SupportAudioFileRecognizeCallback : RecognizeCallback {
    abstract fun onError(action: Int, code: Int, msg: String)
}
