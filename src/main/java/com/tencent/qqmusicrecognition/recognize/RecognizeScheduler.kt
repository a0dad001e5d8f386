package com.tencent.qqmusicrecognition.recognize

import io.reactivex.Scheduler
import io.reactivex.internal.schedulers.RxThreadFactory
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * The one thread the recognition engine's state changes on.
 */
object RecognizeScheduler {
    private val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor(RxThreadFactory("recognize-thread-")))

    fun scheduler(): Scheduler = scheduler
}
