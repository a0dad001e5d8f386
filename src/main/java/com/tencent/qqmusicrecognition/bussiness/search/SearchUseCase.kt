/*
 * Passes search calls through to SearchRepository, attaching a report of the search key and
 * elapsed milliseconds to each returned flow, and returns stored search history unchanged.
 */
package com.tencent.qqmusicrecognition.bussiness.search

import com.tencent.qqmusicrecognition.base.mvvm.IUseCase
import com.tencent.qqmusicrecognition.extensions.onEnd
import kotlinx.coroutines.flow.Flow

class SearchUseCase : IUseCase {

    suspend fun doSmartSearch(searchKey: String): Flow<Result<List<String>>> {
        val reqSendTime = System.currentTimeMillis()
        // Reports the time spent from sending the request until the flow completes
        return SearchRepository.doSmartSearch(searchKey).onEnd {
            SearchReporter.reportSmartSearch(searchKey, System.currentTimeMillis() - reqSendTime)
        }
    }

    suspend fun doSearch(searchKey: String, index: Int, num: Int): Flow<Result<List<SearchResult>>> {
        // The start time is taken when doSearch is called, not when the flow is collected, so any
        // delay before collection is counted in the reported duration.
        val reqSendTime = System.currentTimeMillis()
        return SearchRepository.doSearch(searchKey, index, num).onEnd {
            SearchReporter.reportSearch(searchKey, System.currentTimeMillis() - reqSendTime)
        }
    }

    /**
     * Not suspending, unlike the search methods.
     */
    fun searchHistory(): List<String> {
        return SearchHistoryManager.getSearchHistory()
    }

    companion object
}
