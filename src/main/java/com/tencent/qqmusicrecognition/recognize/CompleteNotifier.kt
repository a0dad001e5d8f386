/*
 * Consumer that calls onComplete on every listener in the given list, in list order.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Consumer

internal object CompleteNotifier : Consumer<ArrayList<RecognizeListener>> {
    override fun accept(listeners: ArrayList<RecognizeListener>) {
        listeners.forEach { l -> l.onComplete() }
    }
}
