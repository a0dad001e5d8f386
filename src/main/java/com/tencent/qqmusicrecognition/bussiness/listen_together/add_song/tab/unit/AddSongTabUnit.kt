/*
 * Loads the song lists shown in the tabs of an add-song page and turns them into UI models. Each
 * subclass overrides loadPerPage, awaits one AddSongDataSource call, unwraps it with getOrNull and
 * maps the songs, returning an empty list when the call yields null or no value. The paging
 * machinery of LoadListUnit decides when loadPerPage runs.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.unit

import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.base.LoadListUnit
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.IAddUiModel
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper.AddSongUIMapper
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper.RecentPlayMapper
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.unit.source.AddSongDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await

/**
 * A tab of the add-song page; each subclass loads the songs of one source.
 */
sealed class AddSongTabUnit<T : IAddUiModel>(scope: CoroutineScope) : LoadListUnit<T>(scope) {

    abstract val tabId: Int

    /**
     * Lazy because tabId is overridden in subclasses and is not yet set while this base
     * constructor runs, so the mapper is built on first use.
     */
    private val mapper: AddSongUIMapper by lazy {
        AddSongUIMapper(tabId)
    }

    /**
     * Maps each song in order with the tab's mapper; an empty input gives an empty list.
     */
    protected fun handleResult(result: List<SongInfo>): List<IAddUiModel> {
        return result.map {
            mapper.toUiModel(it)
        }
    }

    class RecentPlay(scope: CoroutineScope) : AddSongTabUnit<IAddUiModel>(scope) {

        override val tabId: Int = 0

        /**
         * Separate from the private base mapper; this tab maps through RecentPlayMapper instead of
         * handleResult.
         */
        private val mapper = RecentPlayMapper()
        /**
         * Paging is off, so the whole recent-play list comes from one call.
         */
        override val enablePaging: Boolean = false

        override suspend fun loadPerPage(
            page: Int,
            offset: Int,
            num: Int
        ): List<IAddUiModel> {
            // A null result or a missing value both become an empty list, so the log then shows
            // size 0.
            val result = AddSongDataSource.loadRecentPlay().await()?.getOrNull() ?: emptyList()
            Logger.i("RecentPlay", "[loadPerPage] recent play songs size ${result.size}")
            return mapper.map(result)
        }

        companion object
    }

    class MyFav(scope: CoroutineScope) : AddSongTabUnit<IAddUiModel>(scope) {
        override val tabId: Int = 0

        override suspend fun loadPerPage(
            page: Int,
            offset: Int,
            num: Int
        ): List<IAddUiModel> {
            // Only offset reaches the source; page and num are ignored.
            return AddSongDataSource.loadMyFav(offset).await()?.getOrNull()?.let {
                handleResult(it)
            } ?: emptyList()
        }

    }

    class MyBoost(scope: CoroutineScope) : AddSongTabUnit<IAddUiModel>(scope) {
        override val tabId: Int = 1

        override suspend fun loadPerPage(
            page: Int,
            offset: Int,
            num: Int
        ): List<IAddUiModel> {
            return AddSongDataSource.loadMyBoost(offset).await()?.getOrNull()?.let {
                handleResult(it)
            } ?: emptyList()
        }

    }

    class History(scope: CoroutineScope) : AddSongTabUnit<IAddUiModel>(scope) {
        /**
         * Paging is off, so the history is loaded in one call without an offset.
         */
        override val enablePaging: Boolean = false
        override val tabId: Int = 2

        override suspend fun loadPerPage(
            page: Int,
            offset: Int,
            num: Int
        ): List<IAddUiModel> {
            return AddSongDataSource.loadHistory().await()?.getOrNull()?.let {
                handleResult(it)
            } ?: emptyList()
        }
    }

    companion object
}
