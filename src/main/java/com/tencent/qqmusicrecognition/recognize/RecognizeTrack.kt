/*
 * Tracks one recognition attempt at a time and sends development reports about it.
 * onRecognizeStart records the source, arms a 25-second timeout on the main looper and sets a
 * non-blank id stored through MainSpDelegate. Stop, error and timeout all end tracking by blanking
 * that id and removing the pending timeout, so the first of them wins and the rest do nothing.
 * Reports run in new IO coroutines and capture source and round before launching.
 */
package com.tencent.qqmusicrecognition.recognize

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tencent.qqmusicrecognition.bussiness.report.RecognizeDevelopReport
import com.tencent.qqmusicrecognition.extensions.ReportErrorExceptionHandler
import com.tencent.qqmusicrecognition.extensions.ReportSuccessExceptionHandler
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs
import com.tencent.qqmusicrecognition.preference.MainSpDelegate
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RecognizeTrack {
    /**
     * Runs on the main looper; message 1000 calls onRecognizeError("timeout"), which reports only
     * if an attempt is still tracked.
     */
    private val timeoutHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1000) {
                onRecognizeError(errorReason = "timeout")
            }
        }
    }
    /**
     * Counts starts since this object was created; each start stores the incremented value, so the
     * first id is "1".
     */
    private var recognizeCount = 0
    private var curRecognizeId: String by MainSpDelegate("KEY_RECOGNIZE_ID", "")
    private var curSource: String = ""


    fun onRecognizeStart(source: String) {
        // A non-blank id here means the previous attempt never ended; isRestart is true when
        // recognizeCount is 0, i.e. the id predates this object's counter.
        if (curRecognizeId.isNotBlank()) {
            recognizeReportErrorForDevelop(
                errorReason =
                    "restart unExpect, isRestart=" + (recognizeCount == 0)
            )
        }
        curSource = source
        // Removing before re-arming keeps at most one timeout pending, so a restart gets a fresh
        // 25-second window.
        timeoutHandler.removeMessages(1000)
        timeoutHandler.sendEmptyMessageDelayed(1000, 25000L)
        curRecognizeId = (++recognizeCount).toString()
    }

    fun onRecognizeStop() {
        if (isTracking()) {
            endTrack()
        }
    }

    fun onRecognizeError(errorReason: String) {
        if (isTracking()) {
            recognizeReportErrorForDevelop(errorReason)
            endTrack()
        }
    }

    internal fun isTracking(): Boolean {
        return curRecognizeId.isNotBlank()
    }

    /**
     * Blanking the id makes isTracking false, so later stop, error or timeout calls report
     * nothing.
     */
    internal fun endTrack() {
        curRecognizeId = ""
        timeoutHandler.removeMessages(1000)
    }


    fun recognizeReportErrorForDevelop(errorReason: String) {
        // Read before launch so the report reflects the state at call time; "-1" marks failure,
        // against "1" in the success report.
        val source = curSource
        val rFirst = GoodGuidePrefs.FirstFavoriteState.isSecondRound()
        CoroutineScope(
            Dispatchers.IO + ReportErrorExceptionHandler(CoroutineExceptionHandler.Key, null)
        ).launch {
            RecognizeDevelopReport(
                source,
                if (rFirst) "2" else "1",
                "-1",
                errorReason
            ).report()
        }
    }

    /**
     * Does not end tracking; callers must still call onRecognizeStop.
     */
    internal fun recognizeReportSuccessForDevelop() {
        val rFirst = GoodGuidePrefs.FirstFavoriteState.isSecondRound()
        val source = curSource
        CoroutineScope(
            Dispatchers.IO + ReportSuccessExceptionHandler(CoroutineExceptionHandler.Key, null)
        ).launch {
            RecognizeDevelopReport(
                source,
                if (rFirst) "2" else "1",
                "1",
                ""
            ).report()
        }
    }
}
