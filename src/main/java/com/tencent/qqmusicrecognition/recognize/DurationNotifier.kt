/*
 * Consumer that hands the duration fixed at construction to every listener's onDuration, in list
 * order.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Consumer

internal class DurationNotifier(
    private val duration: Double
) : Consumer<ArrayList<RecognizeListener>> {
    override fun accept(listeners: ArrayList<RecognizeListener>) {
        listeners.forEach { l -> l.onDuration(duration) }
    }
}
