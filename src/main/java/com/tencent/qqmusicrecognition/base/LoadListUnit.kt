/*
 * Loads a list page by page and publishes the result through LiveData for a UI to observe. A
 * subclass supplies loadPerPage, and loadData(true) starts over from initPage and initOffset while
 * loadData(false) fetches the next page. Each load runs on the main dispatcher and hands the fetch
 * to withIO. It then appends the result to dataList and advances the paging cursor, or it reports
 * an empty or error state through emptyState and loadMoreState.
 */
package com.tencent.qqmusicrecognition.base

import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.adapters.viewmodel.SingleLiveEvent
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.empty.EmptyData
import com.tencent.qqmusicrecognition.base.loadmore.LoadMoreState
import com.tencent.qqmusicrecognition.base.loading.LoadingState
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.util.AppResources
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

abstract class LoadListUnit<T>(private val scope: CoroutineScope) : KoinComponent {
    /**
     * Subclasses may override these starting values; resetPageParams copies them into the cursor
     * fields.
     */
    open val initPage = 0
    open val initOffset = 0
    private var currentPage = 0
    private var currentOffset = 0

    /**
     * Holds the items from every page fetched since the last reset, and each refresh publishes all
     * of them.
     */
    private val dataList = mutableListOf<T>()

    val loadMoreState = MutableLiveData<LoadMoreState>()
    val refreshList = MutableLiveData<List<T>>()
    val emptyState = MutableLiveData<EmptyData>()
    val loading = SingleLiveEvent<LoadingState>()

    private fun resetPageParams() {
        currentPage = initPage
        currentOffset = initOffset
        dataList.clear()
    }

    companion object {
        const val TAG = "LoadListUnit"
    }

    open val eachLoadNum = 20

    abstract suspend fun loadPerPage(page: Int, offset: Int, num: Int): List<T>
    open val enablePaging = true
    open val enableLoading = false

    /**
     * Returns [default] when none of [params] is non-null, otherwise runs [action] in [scope].
     */
    protected suspend fun <R> ensureParams(
        default: R,
        vararg params: Any?,
        action: suspend CoroutineScope.() -> R
    ): R {
        if (params.filterNotNull().isEmpty()) {
            return default
        }
        // The action runs with the unit's own scope as its receiver, not the caller's coroutine
        // scope.
        return scope.action()
    }

    /**
     * A failed first load clears the list and shows EmptyData(1), while a failed later load keeps
     * the items already shown and only marks load-more as failed.
     */
    private fun handleLoadError(firstLoad: Boolean) {
        if (firstLoad) {
            dataList.clear()
            refreshList.value = emptyList()
            emptyState.value = EmptyData(1)
            loadMoreState.postValue(LoadMoreState.Error())
        } else {
            loadMoreState.postValue(LoadMoreState.LoadFailed())
        }
        // After a first-load error, the next load restarts from the initial page.
        if (firstLoad) resetPageParams()
    }

    fun loadData(firstLoad: Boolean = true) {
        // The main dispatcher lets the plain LiveData value setters run safely. The handler
        // catches any exception from loadPerPage, routes it to handleLoadError and hides the
        // loading indicator.
        scope.launch(Dispatchers.Main.immediate + CoroutineExceptionHandler { _, t ->
            Logger.e(TAG, "[loadData] exception in load data", t)
            handleLoadError(firstLoad)
            showOrHideInitLoad(false)
        }) {
            loadDataInternal(firstLoad)
        }
    }

    private suspend fun loadDataInternal(firstLoad: Boolean) {
        if (firstLoad) {
            resetPageParams()
            showOrHideInitLoad(true)
        }
        //是否需要加载更多
        val thisTimeData = if (enablePaging.not() && firstLoad.not()) {
            emptyList()
        } else {
            withIO {
                loadPerPage(currentPage, currentOffset, eachLoadNum)
            }
        }
        if (thisTimeData.isNullOrEmpty()) {
            Logger.i(TAG, "[handleEmptyResult] enable paging $enablePaging, first page $firstLoad")
            if (enablePaging) {
                if (firstLoad) {
                    refreshList.value = emptyList()
                    emptyState.value = EmptyData(0)
                } else {
                    loadMoreState.value = LoadMoreState.HasMore(dataList.size > 12)
                }
            } else {
                if (firstLoad) {
                    refreshList.value = emptyList()
                    emptyState.value = EmptyData(0)
                } else {
                    loadMoreState.value = LoadMoreState.HasMore(true)
                }
            }
            // An empty first load resets the page and offset, so the next load starts again from
            // initPage and initOffset.
            if (firstLoad) resetPageParams()
            showOrHideInitLoad(false)
        } else {
            // For example, with initPage 0 and 20 items returned, the next call becomes
            // loadPerPage(1, 20, 20).
            currentPage++
            currentOffset += thisTimeData.size
            dataList.addAll(thisTimeData)
            // Publishes a copy so that observers never see dataList change under them when later
            // pages are appended.
            refreshList.value = dataList.toList()
            loadMoreState.value = LoadMoreState.Idle()
            showOrHideInitLoad(false)
        }
    }

    private fun showOrHideInitLoad(show: Boolean) {
        if (enableLoading) {
            val loadingState = if (show) {
                LoadingState.LoadingWithMessage(AppResources.getString(R.string.now_loading))
            } else {
                LoadingState.IdleState
            }
            // postValue delivers asynchronously, so this can arrive after the list updates set
            // just before it.
            loading.postValue(loadingState)
        }
    }
}
