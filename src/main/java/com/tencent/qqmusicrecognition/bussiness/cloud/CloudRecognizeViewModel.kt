/*
 * Runs song recognition on a local content URI or a URL through the use case, and exposes the
 * outcome and a loading state as LiveData. Each request sets loading to progress, awaits the use
 * case, queues any found song as a one-item playlist, then emits the result and marks loading
 * complete. Failures go to onError, which emits a null result and completes loading, so observers
 * see both fields settle either way.
 */
package com.tencent.qqmusicrecognition.bussiness.cloud

import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.recognize.RecognizeResult
import com.tencent.qqmusicrecognition.util.PlaybackController
import kotlinx.coroutines.Job

class CloudRecognizeViewModel(private val cloudUseCase: CloudRecognizeUseCase) :
    BaseViewModel() {
    /**
     * Passed to launch as the failure handler; it emits null before COMPLETE, in the same order as
     * onRecognizeEnd.
     */
    private val onError: (error: Throwable) -> Unit = { error ->
        Logger.e(TAG, "[onError] coroutine exception: ", error)
        emitResult(null)
        emitLoading(LOADING_STATE_COMPLETE)
    }

    /**
     * Holds only the latest local request's job, so cancel reaches just that one.
     */
    private var localJob: Job? = null

    private var urlJob: Job? = null

    /**
     * Null means no match or a failure.
     */
    val result = MutableLiveData<RecognizeResult?>()

    val pagLoading = MutableLiveData<Int>()

    fun cancel() {
        localJob?.cancel()
        urlJob?.cancel()
    }

    fun localRecognize(contentUri: String) {
        localJob = launch({
            emitLoading(LOADING_STATE_PROGRESS)
            val res = cloudUseCase.localRecognize(contentUri)
            // A null result skips playback but still reaches onRecognizeEnd.
            res?.let {
                PlaybackController.shared.setPlayList(listOf(it.song), 0, true)
            }
            onRecognizeEnd(res)
        }, onError)
    }

    fun urlRecognize(content: String) {
        urlJob = launch({
            emitLoading(LOADING_STATE_PROGRESS)
            val res = cloudUseCase.urlRecognize(content)
            Logger.i(TAG, "[urlRecognize] result $res")
            res?.let {
                PlaybackController.shared.setPlayList(listOf(it.song), 0, true)
            }
            onRecognizeEnd(res)
        }, onError)
    }

    private fun onRecognizeEnd(res: RecognizeResult?) {
        Logger.i(TAG, "[onRecognizeEnd] result $res")
        // The result is set before COMPLETE, so an observer reacting to COMPLETE can already read
        // this outcome.
        emitResult(res)
        emitLoading(LOADING_STATE_COMPLETE)
    }

    private fun emitResult(res: RecognizeResult?) {
        result.value = res
    }

    private fun emitLoading(state: Int) {
        pagLoading.value = state
    }

    companion object {
        const val TAG = "CloudRecognizeViewModel"

        /**
         * pagLoading holds either this or LOADING_STATE_PROGRESS.
         */
        const val LOADING_STATE_COMPLETE = 1

        const val LOADING_STATE_PROGRESS = 0
    }

}
