/*
 * Consumer that delivers one error to every listener's onError, in list order, with code, subCode
 * and message fixed at construction.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Consumer

internal class ErrorNotifier(
    private val code: Int,
    private val subCode: Int,
    private val message: String
) : Consumer<ArrayList<RecognizeListener>> {
    override fun accept(listeners: ArrayList<RecognizeListener>) {
        listeners.forEach { l -> l.onError(code, subCode, message) }
    }
}
