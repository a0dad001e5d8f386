/*
 * Consumer that hands the result list fixed at construction to every listener's onResults, in list
 * order.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Consumer

internal class ResultNotifier(
    private val results: ArrayList<RecognizeResult>
) : Consumer<ArrayList<RecognizeListener>> {
    override fun accept(listeners: ArrayList<RecognizeListener>) {
        listeners.forEach { l -> l.onResults(results) }
    }
}
