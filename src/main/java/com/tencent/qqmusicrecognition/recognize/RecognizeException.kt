package com.tencent.qqmusicrecognition.recognize

import com.tencent.blackkey.common.log.Logger

/**
 * An error of the recognition pipeline, by the engine's action ([code]) and the step's own code
 * ([subCode]).
 */
class RecognizeException(val code: Int, val subCode: Int, message: String) : Exception(message) {
    companion object {
        fun log(e: Throwable) {
            if (e is RecognizeException) {
                Logger.e("Recognizer", "[error] code=${e.code},subCode=${e.subCode},msg=${e.message}")
            } else {
                Logger.e("Recognizer", "[error] ", e)
            }
        }
    }
}
