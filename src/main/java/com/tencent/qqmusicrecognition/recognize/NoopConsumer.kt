/*
 * Consumer that ignores every ByteArray it gets, giving a subscriber an onNext that does nothing.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Consumer

internal object NoopConsumer : Consumer<ByteArray> {
    override fun accept(it: ByteArray) = Unit
}
