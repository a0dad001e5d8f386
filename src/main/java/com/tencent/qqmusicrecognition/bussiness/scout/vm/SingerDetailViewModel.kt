/*
 * Pages through a musician's songs for the musician's page. The caller sets singerId and singerMid
 * on the public fields, then calls loadData, which drives listUnit. Each page asks the musician
 * server for song ids by singerMid and turns them into songs through the song info repository.
 * loading exposes listUnit's loading state for ILoading. The list runs on its own main-thread
 * scope, which is cancelled when the view model is cleared.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.vm

import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.frontend.adapters.viewmodel.SingleLiveEvent
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.base.LoadListUnit
import com.tencent.qqmusicrecognition.base.loading.ILoading
import com.tencent.qqmusicrecognition.base.loading.LoadingState
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.scout.data.ScoutBoostRepository
import com.tencent.qqmusicrecognition.songinfo.songsById
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The musician's page: the songs of the musician [singerMid], a page at a time, from the musician
 * server.
 */
class SingerDetailViewModel : BaseViewModel(), ILoading {
    @JvmField
    var singerId: Long = 0L

    @JvmField
    var singerMid: String = ""

    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope.
     * Dispatchers.Main.immediate runs on the main thread without reposting when the call is
     * already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val listUnit: LoadListUnit<SongInfo> = object : LoadListUnit<SongInfo>(scope) {
        override val enableLoading = true

        override suspend fun loadPerPage(page: Int, offset: Int, num: Int): List<SongInfo> {
            // singerMid is read at each page load, so it has to be set before loadData is first
            // called.
            val ids = ScoutBoostRepository.getSingerSongList(singerMid, offset, num)
            return AppContext.get().getManager(SongInfoRepository::class.java).songsById(ids.map { it.toLong() })
        }
    }

    override val loading: SingleLiveEvent<LoadingState> get() = listUnit.loading

    /** Loads the first page when [firstLoad], else the next one. */
    fun loadData(firstLoad: Boolean) = listUnit.loadData(firstLoad)

    override fun onCleared() {
        super.onCleared()
        // This scope is not viewModelScope, so it has to be cancelled here to stop a page load in
        // flight.
        scope.cancel()
    }
}
