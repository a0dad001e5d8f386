/*
 * Runs a cloud song recognition for a URL or a local content URI through the repository, then
 * hands a valid result to shared success handling and reports the outcome. Both entry points stamp
 * a launch time in the default expiring cache before calling the repository. On success,
 * commitResult caches the result, records history, guide and push success, and may copy the song
 * name and post a notification. Both entry points return the converted result whether or not it
 * was valid.
 */
package com.tencent.qqmusicrecognition.bussiness.cloud

import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.framework.helpers.ExpiringCache
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.IUseCase
import com.tencent.qqmusicrecognition.bussiness.good_guide.GoodGuideManager
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager
import com.tencent.qqmusicrecognition.bussiness.push.PushPermission
import com.tencent.qqmusicrecognition.bussiness.report.ExtShareReport
import com.tencent.qqmusicrecognition.bussiness.report.RecognizeReport
import com.tencent.qqmusicrecognition.bussiness.report.ReportCenter
import com.tencent.qqmusicrecognition.extensions.isRetryable
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs
import com.tencent.qqmusicrecognition.modular.songutil.SongPlayKt
import com.tencent.qqmusicrecognition.recognize.RecognizeNotificationUtil
import com.tencent.qqmusicrecognition.recognize.RecognizeResult
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.ClipBoardHelper

class CloudRecognizeUseCase(
    private val cloudRepo: CloudRecognizeRepo
) : IUseCase {

    companion object {
        const val TAG = "CloudRecognizeUseCase"
    }

    /**
     * 根据地址识别
     *
     * @return 识别得到的音频信息，如果返回null则识别失败
     */
    suspend fun urlRecognize(target: String): RecognizeResult? {
        // The timestamp is written before the repository call, so it marks when the attempt
        // started, not when it finished.
        recordLaunchTimestamp()
        val cloudRecognizeInfo = cloudRepo.urlRecognize(target)
        Logger.i(TAG, "[urlRecognize] result $cloudRecognizeInfo")
        val result = cloudRecognizeInfo.toRecognizeResult()
        if (cloudRecognizeInfo.isValid()) {
            // The !! throws if conversion returned null even though the info reported itself
            // valid.
            commitResult(result!!)
            // Only the URL path clears the last clipboard data after a success; localRecognize
            // does not.
            ClipBoardHelper.clearLastData()
            // 曝光上报
            ReportCenter.post(
                ExtShareReport(
                    cloudRecognizeInfo.requestId,
                    cloudRecognizeInfo.duration())
            )
            reportSuccess(cloudRecognizeInfo)
        } else {
            // URL failures are reported only for retryable error codes, while localRecognize
            // reports every failure.
            if (cloudRecognizeInfo.errorCode.isRetryable())
                reportFailure(cloudRecognizeInfo)
        }
        // Returned even when the info was invalid, so callers get whatever the conversion
        // produced, possibly null.
        return result
    }

    /**
     * 根据内容Uri识别
     *
     * @return 识别结果
     */
    suspend fun localRecognize(contentUri: String): RecognizeResult? {
        recordLaunchTimestamp()
        val info = cloudRepo.localRecognize(contentUri)
        val result = info.toRecognizeResult()
        if (info.isValid()) {
            commitResult(result!!)
            reportSuccess(info)
        } else {
            reportFailure(info)
        }
        return result
    }

    private fun recordLaunchTimestamp() {
        ExpiringCache.getDefaultCache().put("MEM_CACHE_LAUNCH_ARG_RECOGNIZE_RESULT_TIMESTAMP", System.currentTimeMillis())
    }

    private fun commitResult(result: RecognizeResult) {
        val song = result.song

        // Stored as a one-element list under this key, replacing any earlier cached result.
        ExpiringCache.getDefaultCache().put("MEM_CACHE_ARG_RECOGNIZE_RESULT", listOf(result))
        RecognizeHistoryManager.addHistory(song)
        GoodGuideManager.INSTANCE.onRecognizedSuccess()
        PushPermission.INSTANCE.recordSuccess()

        // Copying and the notification run last, after the cache, history and success counters are
        // updated.
        checkCopySongName(song)
        showRecognizeNotification(song)
    }

    private fun reportFailure(result: CloudRecognizeInfo) {
        Logger.e(TAG, "[reportFailure] error $result")
        reportResult(success = false, info = result)
    }

    private fun reportSuccess(result: CloudRecognizeInfo) {
        Logger.i(TAG, "[reportSuccess] result $result")
        reportResult(success = true, info = result)
    }

    /**
     * Both report paths end here; only the success flag differs.
     */
    private fun reportResult(success: Boolean, info: CloudRecognizeInfo) {
        RecognizeReport.Companion.fromCloud(success, info)
    }

    private fun checkCopySongName(song: SongInfo) {
        // The name is copied and the toast shown only while this preference reads true.
        if (GoodGuidePrefs.FirstFavoriteState.get()) {
            val name = song.name()
            ClipBoardHelper.copyToClipBoard(name)
            toast(R.string.copy_name_to_clipboard)
        }
    }

    private fun showRecognizeNotification(song: SongInfo) {
        // The body joins singers and title with " - ", so singers "X" and name "Y" give "X - Y".
        RecognizeNotificationUtil.INSTANCE.recognizeSuccess(
            AppResources.getString(R.string.notification_recognize_success),
            "${SongPlayKt.allSingersName(song.songInfo)} - ${song.name()}"
        )
    }
}
