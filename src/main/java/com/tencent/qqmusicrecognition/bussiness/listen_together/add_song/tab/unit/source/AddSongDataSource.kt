package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.unit.source

import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.bussiness.favorite.FavoriteRepository
import com.tencent.qqmusicrecognition.bussiness.history.HistoryRepository
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo
import com.tencent.qqmusicrecognition.bussiness.scout.data.ScoutBoostRepository
import com.tencent.qqmusicrecognition.songinfo.songIdListToSongInfoList
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/** The songs each add-song tab offers, one page at a time; a failed load is a failed Result. */
object AddSongDataSource {
    private const val PAGE = 20

    fun loadMyFav(offset: Int): Single<Result<List<SongInfo>>> = rxSingle {
        runCatching { FavoriteRepository.getFavoriteList(offset, PAGE) }
    }

    fun loadMyBoost(offset: Int): Single<Result<List<SongInfo>>> = rxSingle {
        runCatching {
            songIdListToSongInfoList(ScoutBoostRepository.getMyScoutBoost(offset, PAGE).map { it.songId.toLong() })
        }
    }

    fun loadHistory(): Single<Result<List<SongInfo>>> = rxSingle {
        runCatching { HistoryRepository().localHistory() }
    }

    /** No request of this build lists a room's played songs, so the tab has none. */
    fun loadRecentPlay(): Single<Result<List<ListenSongInfo>>> = rxSingle { Result.success(emptyList()) }
}
