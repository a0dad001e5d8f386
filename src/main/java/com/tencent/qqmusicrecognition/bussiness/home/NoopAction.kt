/*
 * Empty RxJava Action, used where a completion callback is ignored.
 */
package com.tencent.qqmusicrecognition.bussiness.home

import io.reactivex.functions.Action

internal object NoopAction : Action {
	override fun run() {
	}
}
