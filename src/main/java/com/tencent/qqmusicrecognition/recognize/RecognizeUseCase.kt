/*
 * Runs music recognition sessions. It starts and stops RecognizeManager and turns its callbacks
 * into numeric states, published through curState and stateObservers. Results go to observers, an
 * expiring cache, history, reports and the clipboard. A single pass ends in a result or error
 * state. Continuous mode schedules a new pass 2 seconds after each result or error until 1800
 * seconds have passed or stopRecognize runs. markState keeps isRecognizing and lastRecognizeState
 * in step with each state, while history, reporting and upload work runs on a background
 * coroutine.
 */
package com.tencent.qqmusicrecognition.recognize

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.framework.helpers.ExpiringCache
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.IUseCase
import com.tencent.qqmusicrecognition.bussiness.history.HistoryRepository
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.bussiness.report.RecognizeReport
import com.tencent.qqmusicrecognition.extensions.LoggingExceptionHandler
import com.tencent.qqmusicrecognition.extensions.SilentExceptionHandler
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs
import com.tencent.qqmusicrecognition.preference.MainSpDelegate
import com.tencent.qqmusicrecognition.util.ClipBoardHelper
import com.tencent.qqmusicrecognition.util.InstalledAppScanner
import com.tencent.qqmusicrecognition.util.PlaybackController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecognizeUseCase : IUseCase, KoinComponent {
    private val historyRepo: HistoryRepository by inject()

    /**
     * Written by markState: true only while the state is 2001 or 2004.
     */
    var isRecognizing = false
    private var lastRecognizeStartTimestamp = 0L

    /**
     * Set only in startContRecognize, not on loop restarts, so the 1800-second limit counts from
     * the session's start.
     */
    private var continueStartTime = 0L // 开始连续识别的时间戳（单位秒）
    /**
     * Becomes true once any continuous pass returns a non-empty list; ending the session then
     * sends a single success event and clears it.
     */
    private var hasContinueResult = false
    /**
     * Holds the pending delayed restart so stopRecognize can cancel it before it starts another
     * pass.
     */
    private var restartJob: Job? = null

    /**
     * markState sets a state and then null, so observers get each state as a one-off pulse and
     * must ignore null.
     */
    val curState = MutableLiveData<Int>(2000)
    val averageVolume = MutableLiveData<Double>()

    /**
     * Replaced wholesale on every result callback.
     */
    val results = mutableListOf<RecognizeResult>()

    /** Told each state as it is marked, and each recognition's results. */
    val stateObservers = mutableListOf<(Int) -> Unit>()
    val resultObservers = mutableListOf<(List<RecognizeResult>) -> Unit>()

    /**
     * Stored in preferences through MainSpDelegate, so the flag outlives this object; only this
     * class changes it.
     */
    var isContRecognize by MainSpDelegate("KEY_CONTINUE_RECOGNIZE", false)
        private set

    private var curSource: String = ""

    /**
     * Unlike curState, this keeps the last marked state instead of being reset to null.
     */
    var lastRecognizeState = 2000

    init {
        // postValue lets the volume arrive from any thread.
        RecognizeManager.averageVolumeListener = { averageVolume.postValue(it) }
    }

    /**
     * The guard rejects a start during a single pass but lets continuous mode re-enter, which the
     * delayed restart depends on. isLoop is true only for those restarts, and it skips the app
     * scan.
     */
    fun startNormalRecognize(source: String, isLoop: Boolean = false) {
        if (isRecognizing && !isContRecognize) {
            return
        }

        curSource = source

        // 暂停歌曲
        PlaybackController.pause()

        // markRecognizeState
        markState(2001)

        // A single pass drops any flag left from an earlier continuous session.
        if (isContRecognize == false) {
            hasContinueResult = false
        }

        RecognizeManager.startRecognize(source, recognizeCallback)
        lastRecognizeStartTimestamp = System.currentTimeMillis()
        if (!isLoop) {
            InstalledAppScanner.scan()
        }
    }

    /**
     * isContRecognize is set before delegating so the guard in startNormalRecognize passes and
     * hasContinueResult is kept.
     */
    fun startContRecognize(source: String) {
        if (isRecognizing && !isContRecognize) {
            return
        }
        curSource = source
        isContRecognize = true
        continueStartTime = System.currentTimeMillis() / 1000
        startNormalRecognize(source, false)
    }

    fun stopRecognize() {
        // The restart is cancelled first so a queued pass cannot start again after the manager is
        // stopped.
        restartJob?.cancel()
        restartJob = null
        RecognizeManager.stopRecognize()
        markState(2000)
        isContRecognize = false
        if (hasContinueResult) {
            RecognizeEvent.sendRecognizedSuccessEvent()
            hasContinueResult = false
        }
        // Clearing the seen ids lets the next continuous session scan again for its first song.
        recognizeRecord.clear()
    }

    private val recognizeCallback = object : RecognizeCallback {
        override fun onError(errorCode: Int, errString: String?) {
            val detailMsg = "errorCode=$errorCode, msg=$errString"
            Logger.e(TAG, "识别失败, $detailMsg")
            onRecognizeError(errorCode, detailMsg)
            InstalledAppScanner.scan()
        }

        override fun onRecognizeResult(results: MutableList<RecognizeResult>) {
            Logger.d(TAG, "单次识别成功，结果个数:${results.size}")
            this@RecognizeUseCase.results.clear()
            this@RecognizeUseCase.results += results
            // Iterating over a copy lets an observer remove itself during the callback.
            resultObservers.toList().forEach { it(results) }

            if (results.isEmpty()) {
                Logger.e(TAG, "[onRecognizeResult] no data")
                RecognizeReport.Companion.fromNormal(RecognizeReport.companion, -1, 0, null, 0, -1, "empty result", false, 2 or 4 or 8 or 64)
            }

            val cache = ExpiringCache.getDefaultCache()
            cache.put("MEM_CACHE_ARG_RECOGNIZE_RESULT", results)
            cache.put("MEM_CACHE_LAUNCH_ARG_RECOGNIZE_RESULT_TIMESTAMP", lastRecognizeStartTimestamp)

            // Example: passes returning [] and then [a] leave hasContinueResult true. State 2004
            // keeps isRecognizing true between passes.
            if (isContRecognize) {
                hasContinueResult = hasContinueResult || !results.isEmpty()
                markState(2004)
                restartRecognizeIfNeed()
            } else {
                // The success event is sent even when a single pass returns an empty list.
                RecognizeEvent.sendRecognizedSuccessEvent()
                // 如果是单次识别并且没结果，更新状态为单次识别失败
                if (results.isEmpty()) {
                    markState(2002)
                    RecognizeNotificationUtil.INSTANCE.recognizeFail()
                } else { // 如果是单次识别并且有结果
                    markState(2003)
                }
            }

            // Each result gets its own scope, and exceptions are only logged. The steps run in
            // order, and the upload at the end suspends on await.
            CoroutineScope(Dispatchers.Default + LoggingExceptionHandler { Logger.e(TAG, it.toString()) }).launch {
                // 保存历史记录、上报并上传
                if (results.isNotEmpty()) {
                    val song = results.first().song
                    addHistory(results)
                    report(results, song)
                    checkCopySongName(song)
                    uploadHistory(song)
                }
            }

            // 记录当前识别结果的歌曲ID
            updateResultCache(results)
        }

        override fun onRecognizeStop() {
        }
    }

    /**
     * The elapsed time is counted from Recognizer.getStartTime. Continuous reports pass no song
     * and zero time.
     */
    private fun report(list: List<RecognizeResult>, song: SongInfo) {
        val now = System.currentTimeMillis()
        val time = now - Recognizer.getStartTime()
        val vibrate = list.any { it.needVibrate }
        if (isContRecognize) {
            RecognizeReport.Companion.fromNormal(RecognizeReport.companion, 1, list.size, null, 0, 0, "", false, 4 or 8 or 16 or 32 or 64)
        } else {
            RecognizeReport.Companion.fromNormal(RecognizeReport.companion, 1, list.size, song, time, 0, "", false, 16 or 32 or 64)
        }
    }

    private fun addHistory(results: List<RecognizeResult>) {
        RecognizeHistoryManager.addHistoryList(results.map { it.song })
    }

    // 上报历史记录
    private suspend fun uploadHistory(song: SongInfo) {
        if (!OpenIdUserManager.isLogin()) {
            Logger.i(TAG, "[uploadHistory] no need to upload, user not login")
            return
        }
        Logger.i(TAG, "[uploadHistory] ready to upload single song history")

        val result = historyRepo.uploadHistory(song).await()
        // A null result counts as a failure, the same as false.
        if (result != true) {
            Logger.e(TAG, "[uploadHistory] upload history failed")
        }
    }

    private fun markState(state: Int) {
        Logger.d(TAG, "markState = $state")
        // LiveData.setValue must be called on the main thread, which is one reason restarts use
        // Dispatchers.Main.immediate.
        curState.value = state
        stateObservers.toList().forEach { it(state) }

        isRecognizing = state == 2001 || state == 2004

        lastRecognizeState = state

        curState.value = null
    }

    private fun checkCopySongName(song: SongInfo) {
        if (GoodGuidePrefs.FirstFavoriteState.get()) {
            val name = song.name()
            ClipBoardHelper.copyToClipBoard(name)
            toast(R.string.copy_name_to_clipboard)
        }
    }

    /**
     * Example: continueStartTime 1000 and now 2800 gives 1800 ≤ 1800, so a pass is restarted. At
     * 2801 continuous mode ends.
     */
    private fun restartRecognizeIfNeed() {
        val now = System.currentTimeMillis() / 1000
        // 连续识别最长持续1800秒
        if (now - continueStartTime <= 1800L) {
            val restartDelay = 2000L
            // A fresh SupervisorJob scope is used, and the job is kept only so stopRecognize can
            // cancel it.
            restartJob = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + SilentExceptionHandler()).launch {
                delay(restartDelay)
                startNormalRecognize(curSource, true)
            }
        } else {
            Log.w(TAG, "restartRecognizeIfNeed: period exceed, exit cont recognize")
            // This repeats the end of stopRecognize, but without RecognizeManager.stopRecognize or
            // cancelling restartJob.
            markState(2000)
            isContRecognize = false
            if (hasContinueResult) {
                RecognizeEvent.sendRecognizedSuccessEvent()
                hasContinueResult = false
            }
            recognizeRecord.clear()
        }
    }

    private fun onRecognizeError(errorCode: Int, errString: String) {
        // In continuous mode an error leaves the state unchanged and only schedules a retry. In a
        // single pass, 1003 maps to 2005 and any other code maps to -1.
        if (isContRecognize == false) {
            when (errorCode) {
                1003 -> {
                    markState(2005)
                }
                else -> {
                    markState(-1)
                }
            }
        }
        RecognizeNotificationUtil.INSTANCE.recognizeFail()
        RecognizeReport.Companion.fromNormal(RecognizeReport.companion, -1, 0, null, 0, errorCode, errString, false, 2 or 4 or 8 or 64)
        if (isContRecognize) {
            restartRecognizeIfNeed()
        }
    }

    /**
     * Song ids seen in the current continuous session, cleared when it ends.
     */
    private val recognizeRecord = mutableSetOf<Long>()
    private fun updateResultCache(results: List<RecognizeResult>) {
        // 连续识别时，只在出现新的歌曲时扫描一次
        if (isContRecognize) {
            // hasRecord limits the scan to once per result list, but add still runs for every id.
            // Example: with the set {1}, results [1,2,3] trigger one scan and leave {1,2,3}.
            var hasRecord = false
            results.forEach {
                if (recognizeRecord.add(it.song.id) && !hasRecord) {
                    InstalledAppScanner.scan()
                    hasRecord = true
                }
            }
        } else {
            InstalledAppScanner.scan()
        }
    }

    companion object {
        private const val TAG = "RecognizeUseCase"
    }
}
