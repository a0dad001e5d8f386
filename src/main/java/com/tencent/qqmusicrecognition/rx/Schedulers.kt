package com.tencent.qqmusicrecognition.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The scheduler for background work (I/O and requests). */
fun bg(): Scheduler = Schedulers.io()

/** The main thread's scheduler. */
fun ui(): Scheduler = AndroidSchedulers.mainThread()
