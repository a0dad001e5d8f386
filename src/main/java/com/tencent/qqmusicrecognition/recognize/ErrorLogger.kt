/*
 * Error consumer that routes any Throwable to RecognizeException's companion log.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) = RecognizeException.Companion.log(e)
}
