package com.tencent.qqmusicrecognition.bussiness.scanmv.download

import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import java.lang.ref.WeakReference

/**
 * Hears the model download for the page (held weakly, so a closed page is not kept) and records
 * the downloaded version as the local one when it succeeds.
 */
class ScanModelDownloadListener(private val reference: WeakReference<Downloader.DownloadCallback>) :
    Downloader.DownloadCallback() {
    override fun onDownloadProgress(url: String?, total: Long, soFar: Long, portSoFar: Long) {
        reference.get()?.onDownloadProgress(url, total, soFar, portSoFar)
    }

    override fun onDownloadSucceed(url: String?, result: DownloadResult?) {
        ScanModel.localModelVersion = ScanModel.modelVersion
        reference.get()?.onDownloadSucceed(url, result)
    }

    override fun onDownloadFailed(url: String?, result: DownloadResult?) {
        reference.get()?.onDownloadFailed(url, result)
    }
}
