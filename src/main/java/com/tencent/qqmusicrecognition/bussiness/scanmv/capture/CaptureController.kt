/*
 * Keeps one process-wide record of the scan session in singleton state: the enter methods set
 * mode, the capture methods count frames and add up cut and feature times, stop logs those totals
 * against startTime, and the model and result methods keep their latest states. restart clears the
 * counters, the chosen MV and the last error, while resetCapture clears only the counters. Many
 * methods only log and change nothing.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.capture

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv.MVRecognizeResponse
import com.tencent.qqmusicrecognition.bussiness.scanmv.camera.CameraErrorCode

/**
 * The scan page's session record: the mode, the model's state, the frames taken, the time spent
 * on them and how each scan ended, logged as the page goes.
 */
object CaptureController {
    private const val TAG = "CaptureController"

    /** When the current MV sampling began. */
    @JvmField
    var startTime = 0L

    /** 1 for MV, 2 for singer, 0 outside the page. */
    var mode = 0
        private set
    /**
     * Frames since the last reset, one per captureFrame call.
     */
    var frames = 0
        private set
    /**
     * Running sums of the times passed in since the last reset; stop logs them as ms.
     */
    var cutTime = 0L
        private set
    var featureTime = 0L
        private set
    /**
     * Stays null until setModelDownloaded is first called, so "not yet known" differs from false.
     */
    var modelDownloaded: Boolean? = null
        private set
    /**
     * Cleared by setModelDownloaded whatever the download's outcome.
     */
    var modelUpdating = false
        private set
    var resultFromType = 0
        private set
    var selectedMv: String? = null
        private set
    var lastError = 0
        private set

    /**
     * Leaving a mode only logs; mode keeps its last value until the next enter call.
     */
    @JvmStatic fun enterMvMode() { mode = 1; Logger.d(TAG, "enter mv mode") }
    @JvmStatic fun leaveMvMode() { Logger.d(TAG, "leave mv mode") }
    @JvmStatic fun enterSingerMode() { mode = 2; Logger.d(TAG, "enter singer mode") }
    @JvmStatic fun leaveSingerMode() { Logger.d(TAG, "leave singer mode") }
    @JvmStatic fun onPageResumed() { Logger.d(TAG, "page resumed, mode $mode") }

    @JvmStatic fun restart() { resetCapture(); selectedMv = null; lastError = 0 }
    /**
     * startTime is left as is here.
     */
    @JvmStatic fun resetCapture() { frames = 0; cutTime = 0; featureTime = 0 }
    @JvmStatic fun resetShake() { Logger.d(TAG, "shake stopped") }
    @JvmStatic fun captureFrame() { frames++ }
    @JvmStatic fun recordCutTime(time: Long) { cutTime += time }
    @JvmStatic fun recordFeatureTime(time: Long) { featureTime += time }
    @JvmStatic fun stop() {
        // Elapsed time is the current time minus startTime, so with startTime still 0 it reads as
        // time since the epoch.
        Logger.d(TAG, "stop: $frames frames in ${System.currentTimeMillis() - startTime} ms, cut $cutTime ms, feature $featureTime ms")
    }

    @JvmStatic fun onModelUpdateNeeded() { Logger.d(TAG, "model update needed") }
    @JvmStatic fun setModelUpdating(updating: Boolean) { modelUpdating = updating }
    /**
     * Settling the download also ends the updating state, so no separate setModelUpdating(false)
     * is needed after it.
     */
    @JvmStatic fun setModelDownloaded(downloaded: Boolean) { modelDownloaded = downloaded; modelUpdating = false }

    @JvmStatic fun onMvRecognized(requestIndex: Int, response: MVRecognizeResponse) {
        // A null result list is logged as 0 results.
        Logger.d(TAG, "mv recognized at request $requestIndex: ${response.result?.size ?: 0} results")
    }
    @JvmStatic fun onSingerRecognized() { Logger.d(TAG, "singer recognized") }
    @JvmStatic fun reportScanResult(success: Boolean, errorCode: Int) {
        Logger.d(TAG, "scan result success=$success errorCode=$errorCode")
        // A success leaves the previous lastError in place; only failures overwrite it.
        if (!success) lastError = errorCode
    }
    @JvmStatic fun reportMvError(errorCode: Int) { lastError = errorCode }
    @JvmStatic fun reportSingerError(errorCode: Int) { lastError = errorCode }
    @JvmStatic fun reportCameraError(errorCode: CameraErrorCode) { Logger.e(TAG, "camera error $errorCode") }
    @JvmStatic fun setResultFromType(type: Int) { resultFromType = type }
    @JvmStatic fun setSelectedMv(vid: String?) { selectedMv = vid }
    @JvmStatic fun showMvResultState() { Logger.d(TAG, "show mv result") }
    @JvmStatic fun showSingerResultState() { Logger.d(TAG, "show singer result") }
    @JvmStatic fun dismissResult(type: Int) { Logger.d(TAG, "result $type dismissed") }
}
