/*
 * Empty RxJava Consumer that ignores any value, errors included.
 */
package com.tencent.qqmusicrecognition.bussiness.home

import io.reactivex.functions.Consumer

internal object NoopConsumer : Consumer<Any?> {
	override fun accept(t: Any?) {
	}
}
