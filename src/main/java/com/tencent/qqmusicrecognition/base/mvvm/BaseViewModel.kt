package com.tencent.qqmusicrecognition.base.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.loading.LoadingState
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.blackkey.common.log.Logger
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * View model base: runs the screen's work in coroutines on the main thread that end with the view
 * model, and hands a failure to the caller's error block.
 */
open class BaseViewModel : ViewModel() {
    companion object {
        private const val TAG = "BaseViewModel"
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val disposables = CompositeDisposable()

    /** What the screen's loading indicator shows. */
    val loadingState = MutableLiveData<LoadingState>()

    /** Shows the loading indicator, or hides it; from any thread. */
    fun setLoading(show: Boolean) = loadingState.postValue(
        if (show) LoadingState.LoadingWithMessage(AppResources.getString(R.string.please_waiting)) else LoadingState.IdleState
    )

    /** Subscriptions that end with the view model. */
    fun disposables(): CompositeDisposable = disposables

    @JvmOverloads
    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        error: (Throwable) -> Unit = { Logger.e(TAG, "launch failed.", it) }
    ): Job = scope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error(e)
        }
    }

    fun launchWithLog(block: suspend CoroutineScope.() -> Unit, error: (Throwable) -> Unit): Job =
        launch(block) {
            Logger.e(TAG, "launchWithLog failed.", it)
            error(it)
        }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
        disposables.dispose()
    }
}
