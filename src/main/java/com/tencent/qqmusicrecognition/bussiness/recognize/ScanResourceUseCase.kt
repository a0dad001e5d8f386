package com.tencent.qqmusicrecognition.bussiness.recognize

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request.RequestHelper
import com.tencent.qqmusicrecognition.bussiness.scanmv.download.ScanModel

/**
 * The camera scan's resources: asks the scan server which model the scan runs on (version, address,
 * size, threads, gray share) and keeps the answer in [ScanModel], where the scan page checks it
 * against the model it has downloaded.
 */
class ScanResourceUseCase {
    class ModelConfig {
        var version = 0
        var url = ""
        var size = 0L
        var thread = 2
        var gray = 0
    }

    /** [done] is told on the main thread's request callback whether the settings were renewed. */
    fun update(done: (Boolean) -> Unit) {
        val request = JsonRequest().putInt("mod_ver", ScanModel.localModelVersion)
        RequestHelper.send(request, MODULE, METHOD, ModelConfig::class.java, { config ->
            Logger.d(TAG, "model ${config.version} at ${config.url}")
            ScanModel.modelVersion = config.version
            ScanModel.modelUrl = config.url
            ScanModel.modelSize = config.size
            ScanModel.modelThread = config.thread
            ScanModel.modelGray = config.gray
            done(true)
        }, { code ->
            Logger.e(TAG, "model config failed: $code")
            done(false)
        })
    }

    companion object {
        private const val TAG = "ScanResourceUseCase"
        const val MODULE = "music.scan.soundFoundscanServer"
        const val METHOD = "GetScanModel"
    }
}
