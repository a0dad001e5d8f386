package com.tencent.qqmusicrecognition.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion

// Runs the action only when the flow completes without an exception.
fun <T> Flow<T>.onEnd(action: FlowCollector<T>.() -> Unit): Flow<T> = onCompletion { cause ->
        if (cause == null) action()
}
