package com.tencent.qqmusicrecognition.bussiness.scanmv.download

import com.tencent.qqmusic.qzdownloader.DownloadManager3
import com.tencent.qqmusicrecognition.modular.MusicContext
import com.tencent.qqmusicrecognition.preference.ScanSpDelegate

/**
 * The scan model's settings as the server gave them (ScanResourceUseCase stores them) and the
 * version downloaded to this device.
 */
object ScanModel {
    var modelVersion: Int by ScanSpDelegate("KEY_SCAN_MODEL_VERSION", 0)
    var modelGray: Int by ScanSpDelegate("KEY_SCAN_MODEL_GRAY", 0)
    var modelUrl: String by ScanSpDelegate("KEY_SCAN_MODEL_URL", "")
    var modelSize: Long by ScanSpDelegate("KEY_SCAN_MODEL_SIZE", 0L)
    var modelThread: Int by ScanSpDelegate("KEY_SCAN_MODEL_THREAD", 0)
    var localModelVersion: Int by ScanSpDelegate("KEY_SCAN_MODEL_LOCAL_VERSION", 0)

    private var downloadManager: DownloadManager3? = null

    /** A user is in a gray release of [gray] percent when the uin's last two digits fall below it. */
    @JvmStatic
    fun isInGray(uin: Long, gray: Int): Boolean = uin % 100 < gray

    @JvmStatic
    @Synchronized
    fun getDownloadManager(): DownloadManager3 =
        downloadManager ?: DownloadManager3(MusicContext.get()).also { downloadManager = it }
}
