/*
 * Starts the app in two stages. onCreate builds the modular context and runs the ProcessCreated
 * init phase, passing failures to OnCreateErrorHandler, then registers the privacy guard and
 * clipboard activity callbacks. initApp, synchronized and guarded by InitHelp's flag, runs once
 * per process: it starts Koin if needed, starts the network, then queues initOnSubThread on a
 * background thread.
 */
package com.tencent.qqmusicrecognition

import android.app.Application
import com.tencent.blackkey.backend.frameworks.initiating.Init
import com.tencent.blackkey.backend.frameworks.initiating.InitPhase
import com.tencent.blackkey.common.log.Logger
import com.tencent.framework.thread.ThreadHelper
import com.tencent.qqmusicrecognition.api.wechatapi.WechatApiWrapper
import com.tencent.qqmusicrecognition.base.InitHelp
import com.tencent.qqmusicrecognition.bussiness.boot.mm.BootConfigHolder
import com.tencent.qqmusicrecognition.cgi.CgiRequestReportManager
import com.tencent.qqmusicrecognition.di.appModule
import com.tencent.qqmusicrecognition.modular.MusicApplication
import com.tencent.qqmusicrecognition.modular.MusicContext
import com.tencent.qqmusicrecognition.modular.network.NetworkInitHelper
import com.tencent.qqmusicrecognition.util.CheckClipboardCallback
import com.tencent.qqmusicrecognition.util.NotificationUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/**
 * The application: builds the modular context and runs the process-created init; the rest of the
 * start work ([initApp]) waits until the user has accepted the privacy policy.
 */
class MusicApplicationImpl : MusicApplication() {

    override fun onCreate() {
        super.onCreate()
        // The try also catches whatever setModularContext or Init.start throw directly, so the
        // lifecycle callbacks below are registered even when startup fails.
        try {
            setModularContext(MusicContext(this))
            Init.start(MusicContext.get(), InitPhase.ProcessCreated, OnCreateErrorHandler)
        } catch (e: Throwable) {
            OnCreateErrorHandler(e)
        }
        registerActivityLifecycleCallbacks(ActivityPrivacyGuard())
        registerActivityLifecycleCallbacks(CheckClipboardCallback())
    }

    companion object {
        private const val TAG = "MusicApplicationImpl"

        /**
         * The start work after the privacy consent, once per process: dependency injection and
         * the network first, then the rest on a background thread.
         */
        @JvmStatic
        @Synchronized
        fun initApp(app: Application) {
            if (InitHelp.isInitFinished()) {
                return
            }
            Logger.i(TAG, "[initApp]")
            // Koin is started only when no global context exists, since startKoin throws on a
            // second start.
            if (GlobalContext.getOrNull() == null) {
                startKoin {
                    androidContext(app)
                    modules(appModule)
                }
            }
            NetworkInitHelper.start()
            ThreadHelper.runInBackground(Runnable { initOnSubThread() })
            // The flag is set once the background work is queued, not when it ends, so a later
            // call returns even while initOnSubThread is still running.
            InitHelp.setInitFinished()
        }

        private fun initOnSubThread() {
            // One try covers all four steps: if BootConfigHolder.init throws, the report manager,
            // notification channel and WeChat registration are skipped too.
            try {
                BootConfigHolder.init()
                CgiRequestReportManager.init()
                NotificationUtils.createNotificationChannel()
                WechatApiWrapper.registerToWX()
            } catch (e: Throwable) {
                InitOnSubThreadErrorHandler(e)
            }
        }
    }
}
