/*
 * Runs application setup as one dispatcher step: it initializes the app synchronously, starts the
 * required-permission init phase on an IO coroutine, starts stat reporting, then hands control to
 * the activity's next step.
 */
package com.tencent.qqmusicrecognition.view.dispatcher

import android.util.Log
import com.tencent.blackkey.backend.frameworks.initiating.Init
import com.tencent.blackkey.backend.frameworks.initiating.InitPhase
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.MusicApplicationImpl
import com.tencent.qqmusicrecognition.bussiness.report.StatReporter
import com.tencent.qqmusicrecognition.ext.CoroutineHandlers
import com.tencent.qqmusicrecognition.modular.MusicContext
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InitApplicationDispatcherHandler : DispatcherHandler() {
    override fun handle(activity: DispatcherActivity) {
        Log.i("DispatcherHandler", "handle appInit")
        MusicApplicationImpl.initApp(activity.application)
        val handler = CoroutineHandlers.CoroutineErrorHandler5(CoroutineExceptionHandler.Key, null)
        // The launched coroutine is not awaited, so initReport and activity.next() may run before
        // the init phase finishes; exceptions thrown inside it go to handler.
        CoroutineScope(Dispatchers.IO + handler).launch {
            Init.start(MusicContext.get(), InitPhase.RequiredPermissionGranted)
            Logger.i("DispatcherHandler", "[handlePermissionGranted] start init permission phase")
        }

        StatReporter.initReport()

        activity.next()
    }
}
