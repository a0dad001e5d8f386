package com.tencent.qqmusicrecognition.bussiness.player

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.blockaction.BlockActionHelper
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.favorite.FavoriteRepository
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.events.DefaultEventBus
import com.tencent.qqmusicrecognition.events.MineFavoriteStateChanged
import com.tencent.qqmusicrecognition.extensions.ToastKt
import com.tencent.qqmusicrecognition.bussiness.player.item.data.CompoundCellData
import com.tencent.qqmusicrecognition.listener.PagerItem
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.view.PlayResultModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The play page's state: the play list's songs as pages (basic info), each page's lyrics and
 * favourite state once loaded (extra info), the current song and the seek bar's tracking.
 */
class PlayerViewModel : BaseViewModel(), KoinComponent {
    companion object {
        private const val TAG = "PlayerViewModel"

        /** The favourite reports' "from" of the play page. */
        const val FAVORITE_FROM_PLAYER = 2
    }

    val playRepo: PlayRepository by inject()
    val dispatcher: PlayerDispatcher by inject()

    var currentSong: SongInfo? = null
    var seekBarTracking = false
    var progressLastPosition = 0

    /** The cover's colour of each song, by song key, once worked out. */
    val magicColors = HashMap<Long, Long>()

    val basicInfo = MutableLiveData<List<CompoundCellData>>()
    val extraInfo = MutableLiveData<CompoundCellData>()
    val pagerItem = MutableLiveData<PagerItem>()
    val newFavState = MutableLiveData<Pair<Int, Boolean>>()
    val videoList = MutableLiveData<Pair<SongInfo, List<VideoDetail>>>()
    val playException = MutableLiveData<PlayResultModel>()
    val seekPosition = MutableLiveData<Int>()
    val isResume = MutableLiveData<Boolean>()

    private val relateVideos = HashMap<Long, List<VideoDetail>>()

    /** The play list's songs, one page each. */
    fun loadBasicInfo() {
        basicInfo.value = PlaybackController.getPlayListData().songs.map { CompoundCellData(it) }
    }

    /** The pages are shown: the current one's lyrics load. */
    fun onBasicInfoLoaded(list: List<CompoundCellData>, index: Int) {
        list.getOrNull(index)?.let { loadExtraInfo(it) }
    }

    private fun loadExtraInfo(data: CompoundCellData) {
        if (data.lyrics != null) return
        if (OpenIdUserManager.isLogin()) {
            launch({
                data.isFav = FavoriteRepository.isFavorite(data.song.id, data.song.mid)
                extraInfo.value = data
            }, { Logger.e(TAG, "[loadExtraInfo] favourite state of ${data.song}", it) })
        }
        disposables().add(PlayRepository.loadLyrics(data.song).subscribe({
            data.lyrics = it
            extraInfo.postValue(data)
        }, { Logger.e(TAG, "[loadExtraInfo] lyric of ${data.song}", it) }))
    }

    /** The user moved the pager: the page the song is on becomes the one that plays. */
    fun onPageDirectionChanged(prePos: Int, currPos: Int, direction: Int) {
        pagerItem.value = PagerItem(prePos, currPos, direction)
        basicInfo.value?.getOrNull(currPos)?.let { loadExtraInfo(it) }
    }

    /** Plays the current song on from where it stands. */
    fun play() {
        try {
            dispatcher.play()
        } catch (e: Exception) {
            playException.value = PlayResultModel(100, e)
        }
    }

    fun getRelateVideos(song: SongInfo?): List<VideoDetail>? = song?.let { relateVideos[it.key] }

    /** The song's related videos, as far as they are known. */
    fun loadRelateVideo(song: SongInfo) {
        videoList.value = Pair(song, relateVideos[song.key] ?: emptyList())
    }

    /**
     * Adds the page's song to the favourites or removes it, once the user is signed in (signed
     * out, the login page opens); the page at [pos] shows the new state when the server took it.
     */
    fun switchFavorite(activity: AppCompatActivity, data: CompoundCellData?, pos: Int) {
        data ?: return
        BlockActionHelper.ensureLogin(activity) {
            val add = !data.isFav
            Logger.i(TAG, "[switchFavorite] ${data.song} at $pos, add $add")
            launch({
                val success = if (add) {
                    FavoriteRepository.addFavorite(data.song, FAVORITE_FROM_PLAYER)
                } else {
                    FavoriteRepository.removeFavorite(data.song, FAVORITE_FROM_PLAYER)
                }
                if (success) {
                    newFavState.value = Pair(pos, add)
                    DefaultEventBus.post(MineFavoriteStateChanged(data.song, add))
                }
                ToastKt.toast(when {
                    add && success -> R.string.add_favorite_success
                    add -> R.string.add_favorite_failure
                    success -> R.string.remove_favorite_success
                    else -> R.string.remove_favorite_failure
                })
            }, {
                Logger.e(TAG, "[switchFavorite] failed", it)
                ToastKt.toast(if (add) R.string.add_favorite_failure else R.string.remove_favorite_failure)
            })
        }
    }
}
