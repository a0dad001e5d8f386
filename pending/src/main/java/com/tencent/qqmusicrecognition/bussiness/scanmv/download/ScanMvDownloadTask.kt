/*
 * Downloads one file from a URL into a ".downloading" temporary file, then on success renames it
 * onto the save path and reports progress, completion or failure to a callback on the main thread.
 * Instances come only from Factory.create, which fills url, savePath and tempSavePath before any
 * start. startDownload sends the request with this task as listener, and the overridden downloader
 * callbacks move downloadState among IDLE, DOWNLOADING, PAUSED, FAILED and COMPLETE. The
 * network-change callbacks abort on mobile when allowMobile is false and restart on Wi-Fi when
 * autoStartWhenWifi is set and pauseByUser is false.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.download

import android.content.Context
import android.util.Log
import com.tencent.blackkey.utils.NetworkUtils
import com.tencent.blackkey.backend.frameworks.log.BlackkeyLogSink
import com.tencent.blackkey.backend.frameworks.network.manager.NetworkManager
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.qzdownloader.DownloadManager3
import com.tencent.qqmusic.qzdownloader.QzDownloaderConfig
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusic.qzdownloader.module.log.api.EnvProvider
import com.tencent.qqmusic.qzdownloader.module.log.api.HttpConfigurator
import com.tencent.qqmusicrecognition.modular.MusicContext
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * ScanMv 下载任务
 */
class ScanMvDownloadTask private constructor() : Downloader.DownloadListener(), NetworkChangeInterface {

    // 下载地址
    private lateinit var url: String

    // 保存路径
    private lateinit var savePath: String

    // 保存的临时文件路径
    private lateinit var tempSavePath: String

    // 下载回调
    private var downloadCallback: DownloadCallback? = null

    // 连上wifi时是否自动开始下载
    var autoStartWhenWifi = false

    // 是否允许移动网络上下载
    var allowMobile = false

    /**
     * Uses globalDownloader when set, otherwise builds a DownloadManager3 whose HTTP configurator
     * runs the shared request preparer on each connection builder and reports HTTPS and IPv6 as
     * off; the configurator is set on the config class itself, so every task that builds its own
     * manager sets it again.
     */
    private val downloader = globalDownloader ?: DownloadManager3(MusicContext.get() as Context).apply {
        envListener = MusicContext.get().getConfig(EnvProvider::class.java)
        netListener = BlackkeyLogSink()

        QzDownloaderConfig.setHttpConfigurator(object : HttpConfigurator {
            override fun applyTo(builder: HttpConnectionBuilder) {
                NetworkManager.getRequestPreparer().prepareRequest(builder)
            }

            override fun isHttpsEnabled(): Boolean = false

            override fun isIpv6Enabled(): Boolean = false
        })
    }

    /**
     * Id returned by startRequest and used by abortTask; -1 means no active request.
     */
    private var downloadId = -1

    private var downloadState = IDLE

    /**
     * While true, Wi-Fi reconnects do not restart the download; startDownload sets it back to
     * false.
     */
    private var pauseByUser = false

    /**
     * A null callback keeps the earlier one, so a restart from onConnectWiFi still reports to the
     * first caller.
     */
    fun startDownload(callback: DownloadCallback? = null, isContinue: Boolean = true) {
        if (callback != null) {
            downloadCallback = callback
        }

        // Stops a second request for the same file while one is running.
        if (downloadState == DOWNLOADING) {
            Log.i(TAG, "startDownload: downloading...")
            return
        }

        // 不是wifi,并且不允许流量使用,终止
        if (!NetworkUtils.isWifi() && !allowMobile) {
            Log.i(TAG, "startDownload: not allow mobile download, ignore start")
            return
        }

        val requestMsg = RequestMsg(url)
        requestMsg.isStreamMode = true
        if (isContinue) {
            // Resumes from the bytes already in the temp file: with 4096 bytes there, the request
            // starts at offset 4096; a missing file has length 0, so the download starts from the
            // beginning.
            requestMsg.range = File(tempSavePath).length()
        }
        Logger.d(TAG, "startDownload--> url=$url, range=${requestMsg.range}, savePath=$savePath")
        downloadId = downloader.startRequest(requestMsg, 2, tempSavePath, this)
        downloadState = DOWNLOADING
        pauseByUser = false
    }

    override fun onDownloadSucceed(url: String?, result: DownloadResult?) {
        // An existing file at savePath is deleted first, because renameTo can fail when the target
        // exists; either failure is reported and the state becomes FAILED.
        val file = File(savePath)
        if (file.exists()) {
            if (!file.delete()) {
                notifyFailed("删除文件失败")
                downloadState = FAILED
                Logger.e(TAG, "onDownloadSucceed--> url=$url, delete savePath file failed!!!")
                return
            }
        }

        val tempFile = File(tempSavePath)
        if (!tempFile.renameTo(file)) {
            notifyFailed("重命名失败")
            downloadState = FAILED
            Logger.e(TAG, "onDownloadSucceed--> url=$url, rename failed!!!")
            return
        }

        Logger.d(TAG, "onDownloadSucceed--> url=$url")
        downloadState = COMPLETE
        // Captured so the coroutine reports the path as it is at this moment.
        val successPath = savePath
        // Each report runs in a new scope on Main.immediate, so it runs at once when already on
        // the main thread; the empty handler drops any exception the callback throws.
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, _ -> }).launch {
            downloadCallback?.onComplete(successPath)
            downloadCallback = null
        }
    }

    override fun onDownloadFailed(url: String?, result: DownloadResult?) {
        Logger.e(TAG, "onDownloadFailed--> url=$url")
        notifyFailed("下载失败")
        downloadState = FAILED
    }

    override fun onDownloadCanceled(url: String?) {
        // Only drops the callback; the state is left as set by stopDownload or onConnectMobile.
        super.onDownloadCanceled(url)

        Logger.d(TAG, "onDownloadCanceled--> url=$url")
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, _ -> }).launch {
            downloadCallback = null
        }
    }

    override fun onConnectWiFi() {
        if (!pauseByUser && autoStartWhenWifi) {
            // Uses isContinue = true, so it resumes from the temp file length.
            startDownload()
        }
    }

    override fun onDisconnect() {

    }

    override fun onConnectMobile() {
        // The abort leaves the temp file and marks PAUSED, so a later Wi-Fi connect can resume it.
        if (!allowMobile && downloadState == DOWNLOADING) {
            downloader.abortTask(downloadId)
            downloadId = -1
            downloadState = PAUSED
        }
    }

    override fun onDownloadProgress(url: String?, totalLen: Long, receivedLen: Long, speed: Long) {
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, _ -> }).launch {
            // Only the url reaches the callback; a null url becomes "".
            downloadCallback?.onProgress(url ?: "")
        }
    }

    /**
     * Aborts only a running request, but always resets to IDLE and drops the callback; the temp
     * file stays, so a later start resumes.
     */
    fun stopDownload() {
        if (downloadState == DOWNLOADING) {
            downloader.abortTask(downloadId)
        }
        downloadId = -1
        downloadState = IDLE
        downloadCallback = null
    }

    /**
     * Clears the callback after reporting, so each failure reaches it once.
     */
    private fun notifyFailed(errorMsg: String) {
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, _ -> }).launch {
            downloadCallback?.onFailed(errorMsg)
            downloadCallback = null
        }
    }

    companion object Factory {
        private const val TAG = "TangoDownloadTask"

        // 下载状态
        private const val IDLE = 1
        private const val DOWNLOADING = 2
        private const val PAUSED = 3
        private const val FAILED = 4
        private const val COMPLETE = 5

        private var globalDownloader: DownloadManager3? = null

        fun create(url: String, savePath: String): ScanMvDownloadTask {
            return ScanMvDownloadTask().apply {
                this.url = url
                this.savePath = savePath
                // For "/a/mv.mp4" the temp path is "/a/mv.mp4.downloading".
                this.tempSavePath = savePath + ".downloading"
            }
        }
    }
}
