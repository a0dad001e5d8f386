/*
 * Runs one process-wide music recognition session. A start stores the caller's callback, stops any
 * running session, then starts the SDK wrapper with one shared listener and a repeating volume
 * timer. Listener events come back here: volume samples are summed, results are forwarded, and
 * action/code pairs from onError are mapped to app error codes before they reach the callback on
 * the main thread. The callback, the volume sums and the timer subscription are state shared by
 * the listener, the timer and the public calls. A change of playing music stops recognition
 * through an observer registered when the object is first used.
 */
package com.tencent.qqmusicrecognition.recognize

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.extensions.NotifyErrorExceptionHandler
import com.tencent.qqmusicrecognition.extensions.NotifyResultsExceptionHandler
import com.tencent.qqmusicrecognition.preference.MainSpDelegate
import com.tencent.qqmusicrecognition.util.MusicChangedListener
import com.tencent.qqmusicrecognition.util.PlaybackController
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

object RecognizeManager {
    /**
     * Volatile because the listener and the main-thread coroutines read it while a new start may
     * replace it.
     */
    @Volatile
    private var callback: RecognizeCallback? = null
    private var volumeSubscription: Disposable? = null
    /**
     * Sum of the volume samples since the last timer tick; the timer resets it together with
     * accCount.
     */
    private var accVolume: Double = 0.0
    private var accCount = 0
    var averageVolumeListener: ((volume: Double?) -> Unit)? = null

    /**
     * Stored through MainSpDelegate under this key, and read as 0 when nothing has been stored.
     */
    var successCount: Int by MainSpDelegate(
            "KEY_RECOGNIZE_SUCCESS_COUNT",
            0
    )

    init {
        PlaybackController.addObserver(object : MusicChangedListener {
            override fun onMusicChanged() {
                stopRecognize()
            }
        })
    }

    /**
     * 开始识别，如果识别已经开始了，则重新开始识别
     */
    fun startRecognize(
            source: String,
            callback: RecognizeCallback
    ) = startRecognize(source, null, callback)

    /**
     * Recognises [audio] (8 kHz 16-bit mono PCM) instead of the microphone when given: the recorder
     * hands it on as it would hand on what it hears.
     */
    fun startRecognize(source: String, audio: ByteArray?, callback: RecognizeCallback) {
        // Assigned before the stop, so the new callback, not the previous one, receives the
        // onRecognizeStop that the stop sends.
        this.callback = callback
        stopRecognize()
        // after the stop, which drops what an earlier start left unrecorded
        Recognizer.recorder.input = audio
        Logger.i(TAG, "[startRecognize] recognize by recorder")
        RecognizeSdkWrapper.setRecognizeSource(source)
        RecognizeSdkWrapper.startRecognize(0, recognizeListener)
        RecognizeTrack.onRecognizeStart(source)
        // The stop above has just disposed any running timer, so this always creates a fresh
        // interval.
        startVolumeTimer()
    }

    /**
     * 停止识别
     */
    fun stopRecognize() {
        Logger.i(TAG, "[stopRecognize] ")
        stopInternal()
    }

    private fun stopInternal() {
        RecognizeSdkWrapper.stopRecognize()
        stopVolumeTimer()
        // Sent on every stop, including the one that begins each new session.
        callback?.onRecognizeStop()
        RecognizeTrack.onRecognizeStop()
    }

    private fun notifyResults(result: List<RecognizeResult>?) {
        Logger.i(TAG, "[notifyResults] result $result")
        // Tracking ends on the first result of a tracked session, so later results skip the
        // report.
        if (RecognizeTrack.isTracking()) {
            RecognizeTrack.recognizeReportSuccessForDevelop()
            RecognizeTrack.endTrack()
        }
        // Each notification gets a fresh scope, so an exception thrown by the callback goes to the
        // given handler without cancelling anything else. Main.immediate runs the block inline
        // when it is already on the main thread. The callback is read only when the block runs, so
        // a start made in between receives it.
        CoroutineScope(
                SupervisorJob() +
                        Dispatchers.Main.immediate +
                        NotifyResultsExceptionHandler(CoroutineExceptionHandler.Key, null)
        ).launch {
            // A null result, as sent for action 103 with code -10302 or action 106 with code 0,
            // arrives as an empty list.
            callback?.onRecognizeResult((result ?: emptyList()).toMutableList())
        }
    }

    private fun notifyError(code: Int, msg: String? = null) {
        Logger.i(TAG, "[notifyError] code $code, msg $msg")
        RecognizeTrack.onRecognizeError("code:$code,msg:[$msg]")
        CoroutineScope(
                SupervisorJob() +
                        Dispatchers.Main.immediate +
                        NotifyErrorExceptionHandler(CoroutineExceptionHandler.Key, null)
        ).launch {
            callback?.onError(code, msg)
        }
    }

    private val recognizeListener = object : RecognizeListener {
        override fun onRecordStart() {
            Logger.d(TAG, "onRecordStart")
        }

        override fun onVolumeChanged(volume: Double) {
            accCount++
            accVolume += volume
        }

        override fun onRecordEnd() {
            stopVolumeTimer()
        }

        override fun onError(action: Int, code: Int, msg: String) {
            // 如果是音频文件识别，则直接通知给业务方，不做额外处理
            callback.let {
                if (it is SupportAudioFileRecognizeCallback) {
                    Logger.d(TAG, "音频文件识别，吃掉onError回调")
                    it.onError(action, code, msg)
                    return
                }
            }

            // Action 105 is not logged as an error, and it is also ignored below.
            if (action != 105) {
                Logger.e(
                        TAG, "[onError] action: $action, code: $code, msg: $msg")
            }
            // For example, action 106 with code -10601 becomes notifyError(1003), and any other
            // nonzero code becomes 1004 with the code in the message. Actions 1, 2, 102 and 105
            // notify nothing, and 104 only reports and stops.
            when (action) {
                1, 2 -> {
                }
                3 -> {
                    // With action 3, code -1 is dropped without any notification.
                    if (code != -1) {
                        notifyError(1002, null)
                    }
                }
                4 -> {
                    notifyError(-1, "action:${action},code:${code},msg:$msg")
                }
                100 -> {
                    notifyError(1000, null)
                }
                102 -> {
                }
                105 -> {
                }
                103 -> {
                    if (code == -10302) {
                        notifyResults(null)
                    } else {
                        notifyError(1005, null)
                    }
                }
                104 -> {
                    Logger.e(TAG, "[onError] recognize listener, act_recognize")
                    RecognizeTrack.recognizeReportErrorForDevelop("ACT_RECOGNIZE:action:$action,code:$code,msg:$msg")
                    // The callback gets onRecognizeStop here, not onError.
                    stopRecognize()
                }
                106 -> {
                    if (code == 0) {
                        notifyResults(null)
                    } else if (code == -10601) {
                        notifyError(1003, null)
                    } else {
                        notifyError(
                            1004,
                            "网络错误[$code]"
                        )
                    }
                }
                108 -> {
                    notifyError(-1, "action:${action},code:${code},msg:$msg")
                }
                else -> {
                    Logger.e(TAG, "[onError] other cases")
                    notifyError(-1, "action:${action},code:${code},msg:$msg")
                }
            }
        }

        override fun onResults(result: ArrayList<RecognizeResult>) {
            notifyResults(result)
        }
    }

    private fun stopVolumeTimer() {
        // Null tells the listener that no average is available any more.
        averageVolumeListener?.invoke(null)
        volumeSubscription?.dispose()
        volumeSubscription = null
    }

    private fun startVolumeTimer() {
        // The guard keeps a single interval running; stopVolumeTimer clears the field so the next
        // start can create a new one.
        if (volumeSubscription == null) {
            volumeSubscription = Observable.interval(
                2000L,
                TimeUnit.MILLISECONDS
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({
                // 每个周期上报一次平均音量，然后重新累计
                val finalVolume = if (accCount > 0) accVolume / accCount else 0.0
                averageVolumeListener?.invoke(finalVolume)
                accVolume = 0.0
                // The count restarts at 0; an empty period reports 0.0 instead of NaN.
                // For example, three samples of 60 give 180 / 3 = 60.
                accCount = 0
            }, {
                // Errors from the interval are only logged.
                Logger.e(TAG, "[startVolumeTimer] ", it)
            })
        }
    }

    /**
     * 提前初始化识别 SDK
     */
    fun preInitSdk() {
        // Early initialisation consists only of the wrapper's flushRecording call.
        RecognizeSdkWrapper.flushRecording()
    }

    private const val TAG = "RecognizeManager"
}
