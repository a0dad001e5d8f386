package com.tencent.qqmusicrecognition.bussiness.scout.vm

import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.remotesource.entity.SongInfoGson
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.player.PlayRepository
import com.tencent.qqmusicrecognition.bussiness.scout.ScoutBoostUseCase
import com.tencent.qqmusicrecognition.bussiness.scout.data.ScoutBoostRepository
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.SingerDetailItem
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.SingerSongListResp
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.extensions.ToastKt
import com.tencent.qqmusicrecognition.songinfo.songsById
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The scout page: the musicians' scouted songs, one card each, boosted or disliked by the user;
 * a card's back shows its musician's words and first songs.
 */
class ScoutPlayerViewModel : BaseViewModel(), KoinComponent {
    companion object {
        private const val TAG = "ScoutPlayerViewModel"
        private const val HOT_LIST_SIZE = 3
    }

    private val playRepository: PlayRepository by inject()

    private val scoutUseCase: ScoutBoostUseCase by inject()

    /** The cards' songs. */
    val songs = MutableLiveData<List<ScoutSongInfo>>()

    /** A musician's first songs, for the card of [SingerSongListResp.curSongId]. */
    val songListLiveData = MutableLiveData<SingerSongListResp>()

    /** A musician's description, for the cards of its songs. */
    val singerDetailLiveData = MutableLiveData<SingerDetailItem>()

    /** True once a card's song name sits too high for the lyric under it. */
    val lyricVisible = MutableLiveData<Boolean>()

    /** The play states of the song that plays. */
    fun playStateManager(): PlayRepository = playRepository

    fun loadScoutSongs() {
        launch({ songs.value = withIO { scoutUseCase.fetchUserScoutSongs(null) } }) {
            Logger.e(TAG, "[loadScoutSongs] failed", it)
            ToastKt.toast(R.string.load_error_tips)
        }
    }

    fun loadSingerHotList(singerId: Long, singerMid: String, songId: Long) {
        launch({
            val ids = ScoutBoostRepository.getSingerSongList(singerMid, 0, HOT_LIST_SIZE)
            val hot = withIO {
                AppContext.get().getManager(SongInfoRepository::class.java).songsById(ids.map { it.toLong() })
            }
            songListLiveData.value = SingerSongListResp(songId, hot.map {
                SingerSongListResp.SingerSong(SongInfoGson().apply { title = it.name() })
            })
        }) { Logger.e(TAG, "[loadSingerHotList] $singerId failed", it) }
    }

    fun loadSingerDetail(singerMid: String) {
        launch({ singerDetailLiveData.value = ScoutBoostRepository.getSingerDetail(singerMid) }) {
            Logger.e(TAG, "[loadSingerDetail] $singerMid failed", it)
        }
    }

    /**
     * Boosts [song] when [isLike], else dislikes it, on the musician server; a disliked song leaves
     * the cards.
     */
    fun boost(song: ScoutSongInfo, isLike: Boolean) {
        launch({
            if (scoutUseCase.doBoost(isLike, song).isSuccess) {
                if (isLike) {
                    song.markBoost()
                    ToastKt.toast(R.string.scout_boost_success)
                } else {
                    songs.value = songs.value?.filter { it != song }
                }
            }
        }) {
            Logger.e(TAG, "[boost] failed", it)
            ToastKt.toast(R.string.load_error_tips)
        }
    }
}
