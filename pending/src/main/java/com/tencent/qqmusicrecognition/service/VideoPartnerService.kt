/*
 * An Android service that, on its first start command, builds one reactive chain checking whether
 * the app used most recently in the last two seconds is a partner app. The Boolean answer goes to
 * ShowViewConsumer and failures go to ErrorLogConsumer. The started flag stops later start
 * commands from building another chain, and onDestroy disposes the one held.
 */
package com.tencent.qqmusicrecognition.service

import android.app.Service
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.os.IBinder
import io.reactivex.disposables.Disposable
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import k.a.b0
import k.a.k0
import lib.app.common.log.util.AppLog
import lib.app.module.partner.data.source.PartnerAppSource
import lib.app.module.rx.RxSchedulers

class VideoPartnerService : Service() {

    /**
     * Set on every start command, so only the first one builds the chain.
     */
    private var started = false
    /**
     * Holds the chain built in onStartCommand and stays null until one runs.
     */
    private var disposable: Disposable? = null

    /**
     * Looked up on first access from topAppName rather than at construction, when the Service's
     * context is not yet attached.
     */
    private val manager: UsageStatsManager by lazy {
        getSystemService(USAGE_STATS_SERVICE) as UsageStatsManager
    }

    // Package name of the most recently used app in the last two seconds, or "" if none.
    private fun topAppName(): String {
        val time = System.currentTimeMillis()
        val usmResults = manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                time - 2000, time)
        if (usmResults.isNullOrEmpty()) {
            return ""
        } else {
            // Keyed by lastTimeUsed so that lastKey() is the latest use: stats at 100 and 250
            // yield the package used at 250. Entries with equal timestamps overwrite each other,
            // and the later entry in the list wins.
            val usageStatsMap = TreeMap<Long, UsageStats>()
            usmResults.forEach {
                usageStatsMap[it.lastTimeUsed] = it
            }
            if (usageStatsMap.isEmpty()) {
                return ""
            }
            return usageStatsMap[usageStatsMap.lastKey()]?.packageName.orEmpty()
        }
    }

    override fun onCreate() {
        super.onCreate()
        AppLog.instance.info(TAG, "[onCreate] ")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.instance.info(TAG, "[onDestroy] ")
        // The safe call covers a service destroyed before any start command.
        disposable?.dispose()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLog.instance.info(TAG, "[onStartCommand] ")
        if (!started) {
            disposable = b0.q(DELAY_MILLIS, TimeUnit.MILLISECONDS)
                    .t {
                        // The partner list and the top app are read when this lambda runs, not
                        // when onStartCommand builds the chain.
                        k0.a<Boolean> { emitter ->
                            val packageNames = PartnerAppSource.getPartnerApps().map { it.packageName }
                            val appName = topAppName()
                            AppLog.instance.debug(TAG, "[onStartCommand] app name $appName")
                            // True only when the top package name exactly equals one of the
                            // partner package names.
                            emitter.onSuccess(packageNames.contains(appName))
                        }
                    }
                    .c(RxSchedulers.background())
                    .a(RxSchedulers.main())
                    .a(ShowViewConsumer,
                            ErrorLogConsumer)
        }
        started = true
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * There is no binding interface, so the service is used only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {

        const val TAG = "VideoPartnerService"
        const val DELAY_MILLIS = 2000L
    }
}
