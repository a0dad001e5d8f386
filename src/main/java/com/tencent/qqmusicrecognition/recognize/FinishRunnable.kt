/*
 * Action that calls Recognizer.subscribePipeline() each time it runs.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Action

internal object FinishRunnable : Action {
    override fun run() = Recognizer.subscribePipeline()
}
