/*
 * Runs search requests and wraps each in a cold Flow that emits one Result: success with the
 * mapped results, or failure with whatever the request or mapping chain threw.
 */
package com.tencent.qqmusicrecognition.bussiness.search

import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusicrecognition.extensions.awaitSingle
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

object SearchRepository {
    /**
     * The request runs again each time the returned flow is collected.
     */
    suspend fun doSmartSearch(searchKey: String) = flow {
        val result = SmartSearchRequest(searchKey)
            .init<SmartSearchResponse>()
            .map(SearchResultMapper::fromSmartSearchModuleItemArray)
            .awaitSingle()
        emit(Result.success(result))
    }.catch { emit(Result.failure(it)) }

    suspend fun doSearch(
        searchKey: String,
        index: Int,
        num: Int
    ) = flow {
        // Raw JSON is parsed into SearchResponse, and invalid entries are filtered out before the
        // mapping to result items.
        val result = SearchRequest(searchKey, index, num)
            .init<GsonResponse>()
            .map(SearchResponse::fromJson)
            .map(SearchResultMapper::filterInvalidResult)
            .map(SearchResultMapper::fromSearchResponse)
            .awaitSingle()
        emit(Result.success(result))
    }.catch { emit(Result.failure(it)) }
}
