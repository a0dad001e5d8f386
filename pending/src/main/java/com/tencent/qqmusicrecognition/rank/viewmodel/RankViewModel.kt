/*
 * Holds the song lists of two rank charts, their favourite flags and the current play position,
 * and exposes each one as LiveData for the UI. fetchRankSongs loads a chart through CgiRequester
 * only when its list is empty. It stores the mapped SongInfo list and then asks which of those
 * songs are favourites, keeping their indices. playMusic hands a list to MusicController and
 * records the chosen chart in currentType, which the playMediaObserver subscription reads to turn
 * each newly playing media id into a position. addFavorite and removeFavorite send the change and
 * then patch the stored favourite indices instead of fetching them again.
 */
package com.tencent.qqmusicrecognition.rank.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.tencent.app.account.favorite.AddFavoriteRequest
import com.tencent.app.account.favorite.RemoveFavoriteRequest
import com.tencent.app.account.login.check.LoginChecker
import com.tencent.app.account.login.check.callback.OnLoginSuccess
import com.tencent.app.network.cgi.CgiRequester
import com.tencent.app.player.MusicController
import com.tencent.app.player.report.PlayReporter
import com.tencent.app.rx.bg
import com.tencent.app.source.PlaySource
import com.tencent.app.stat.rank.RankReporter
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusicrecognition.base.BaseViewModel
import com.tencent.qqmusicrecognition.rank.model.RankListFavResponseGson
import com.tencent.qqmusicrecognition.rank.model.RankListResponseGson
import com.tencent.thread.pool.ThreadPool
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * State is kept per chart: a song list, a list of favourite indices and a play position, where -1
 * means no song of that chart is playing.
 */
class RankViewModel : BaseViewModel() {

    companion object {
        const val LOG_TAG = "RankViewModel"

        /**
         * Module and method names passed to CgiRequester by sendRequest to fetch one chart's
         * detail.
         */
        const val TOPLIST_SERVER = "musicToplist.ToplistInfoServer"
        const val GET_DETAIL_METHOD = "GetDetail"

        private const val ALL_LIST_TOP_ID = 67 //全部榜单topID
        private const val DOUYIN_LIST_TOP_ID = 60 //抖音热歌榜单ID

        /**
         * sendRequest always asks for the first PAGE_SIZE songs from offset 0, and no later page
         * is requested here.
         */
        const val DEFAULT_OFFSET = 0
        const val PAGE_SIZE = 100

        /**
         * Sent as favType and type in each favourite-status query.
         */
        private const val FAV_LIST_TYPE = "favList"
        private const val SONG_FAV_ITEM_TYPE = 200
    }

    /**
     * True from the moment sendRequest starts until either of its callbacks runs; the setter is
     * private, so only this class changes it.
     */
    var isLoading = MutableLiveData(false)
        private set

    private val favoriteSucceed = MutableLiveData<Boolean>() // 收藏是否成功

    private val removeFavoriteSucceed = MutableLiveData<Boolean>() // 取消收藏是否成功

    private val rankListAll = MutableLiveData<List<SongInfo>>() //total榜单列表

    private val rankListDouyin = MutableLiveData<List<SongInfo>>() //抖音热歌榜单列表

    /**
     * Each update from playMusic or playMediaObserver sets at least one of the two positions to
     * -1.
     */
    private val allListPlayPosition = MutableLiveData(-1) //当前正在播放的“全部榜单“的歌曲position

    private val douyinListPlayPosition = MutableLiveData(-1) //当前正在播放的抖音热歌的歌曲position

    /**
     * Holds indices into rankListAll, not song ids. It starts as an empty list, while
     * favoriteListDouyin starts with no value at all.
     */
    private val favoriteListAll = MutableLiveData<MutableList<Int>>(ArrayList()) //“全部榜单”对应收藏状态的数据列表

    private val favoriteListDouyin = MutableLiveData<MutableList<Int>>() //抖音热歌对应收藏状态的数据列表

    /**
     * Only stored and returned through its accessors; nothing in this class reads it.
     */
    private var currentPlayType: Int = ALL_LIST_TOP_ID // 当前播放类型（全部榜单 ｜ 抖音热歌）

    /**
     * Written by playMusic before playback starts, so that playMediaObserver looks up the playing
     * id in the list the user picked.
     */
    private var currentType: Int = ALL_LIST_TOP_ID //当前正在播放的榜单

    fun getAllListPlayPosition(): MutableLiveData<Int> {
        return allListPlayPosition
    }

    fun getDouyinListPlayPosition(): MutableLiveData<Int> {
        return douyinListPlayPosition
    }

    fun getFavoriteListAll(): MutableLiveData<MutableList<Int>> {
        return favoriteListAll
    }

    fun getFavoriteListDouyin(): MutableLiveData<MutableList<Int>> {
        return favoriteListDouyin
    }

    fun getFavoriteSucceed(): MutableLiveData<Boolean> {
        return favoriteSucceed
    }

    fun getRankListAll(): MutableLiveData<List<SongInfo>> {
        return rankListAll
    }

    fun getRankListDouyin(): MutableLiveData<List<SongInfo>> {
        return rankListDouyin
    }

    fun getRemoveFavoriteSucceed(): MutableLiveData<Boolean> {
        return removeFavoriteSucceed
    }

    fun setCurrentPlayType(type: Int) {
        currentPlayType = type
    }

    fun getCurrentPlayType() = currentPlayType

    fun setCurrentType(type: Int) {
        currentType = type
    }

    fun getCurrentType() = currentType


    //在外部注册playMediaObserver
    fun playMediaObserver(lifecycleOwner: LifecycleOwner) {
        // The subscription is disposed with the given owner's lifecycle. Each emission resets both
        // positions unless the id is found in the list named by currentType.
        Logger.d(LOG_TAG, "playMediaObserver")
        MusicController.currentPlayMediaInfo().subscribeOn(bg())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe({
                Logger.d(LOG_TAG, "music play change at $it")
                // A missing id parameter becomes 0L, which matches only a song whose id is 0;
                // otherwise both positions go to -1.
                val id = it.uri.getQueryParameter("id")?.toLong() ?: 0L

                val songAllListIds = rankListAll.value?.map { songInfo -> songInfo.id }
                val songDouyinIds = rankListDouyin.value?.map { songInfo -> songInfo.id }

                // Example: currentType is ALL_LIST_TOP_ID, the rankListAll ids are [5, 123, 9] and
                // the uri carries id=123, so allListPlayPosition gets 1 and douyinListPlayPosition
                // gets -1. A song present in both lists is matched only in the chart named by
                // currentType.
                if ((currentType == ALL_LIST_TOP_ID) && (!songAllListIds.isNullOrEmpty()) && songAllListIds.contains(id)) {
                    allListPlayPosition.postValue(songAllListIds.indexOf(id))
                    douyinListPlayPosition.postValue(-1)
                    // postValue delivers later, so this log may still show the previous position.
                    Logger.d(LOG_TAG, "allListPlayPosition ${allListPlayPosition.value}")
                } else if ((currentType == DOUYIN_LIST_TOP_ID) && (!songDouyinIds.isNullOrEmpty()) && songDouyinIds.contains(id)) {
                    allListPlayPosition.postValue(-1)
                    douyinListPlayPosition.postValue(songDouyinIds.indexOf(id))
                    Logger.d(LOG_TAG, "douyinListPlayPosition ${douyinListPlayPosition.value}")
                } else {
                    allListPlayPosition.postValue(-1)
                    douyinListPlayPosition.postValue(-1)
                }
            }, {
                Logger.d(LOG_TAG, "music play change exception: ", it)
                // On error both positions are cleared, and the subscription ends, as RxJava stops
                // a stream after onError.
                allListPlayPosition.postValue(-1)
                douyinListPlayPosition.postValue(-1)
            })
    }

    //获取用户是否收藏的数据
    fun fetchFavoriteSong() {
        // 每次返回页面重新拉取收藏结果
        Logger.d(LOG_TAG, "fetchFavoriteSong")
        // Each query is skipped inside sendIsFavoriteRequest when its chart has not been loaded.
        // The two queries run independently, and each updates only its own favourite list.
        sendIsFavoriteRequest(rankListAll.value?.map { it.id }, ALL_LIST_TOP_ID) // 全部榜单收藏歌曲查询
        sendIsFavoriteRequest(rankListDouyin.value?.map { it.id }, DOUYIN_LIST_TOP_ID) // 抖音热歌收藏歌曲查询
    }

    //榜单数据为空时才发起请求
    fun fetchRankSongs(topId: Int) {
        Logger.d(LOG_TAG, "fetchRankSongs topID = [$topId]")
        // Any topId other than ALL_LIST_TOP_ID checks rankListDouyin. A failed load leaves an
        // empty list, so the next call tries again.
        val rankList = if (topId == ALL_LIST_TOP_ID) rankListAll.value else rankListDouyin.value
        if (rankList.isNullOrEmpty()) {
            sendRequest(topId)
        }
    }

    //查询收藏状态
    private fun sendIsFavoriteRequest(songIdList: List<Long>?, topId: Int) {
        // A null list means the chart was never loaded; an empty list still sends a query.
        if (songIdList == null) {
            return
        }
        val request = JsonRequest().apply {
            put("favType", FAV_LIST_TYPE)
            // The response's inFavs entries are read by position, so they follow this id order.
            putIntArray("ids", songIdList)
            put("type", SONG_FAV_ITEM_TYPE)
            put("topId", topId)
        }
        CgiRequester.request(
            request, "platform.favourServer.FavourAsset", "inFavAssetBatch", RankListFavResponseGson::class.java,
            { favDetail: RankListFavResponseGson, requestParams: JsonRequest ->
                val requestTopID = requestParams.content()["topId"].toString().toInt()
                Logger.d(
                    LOG_TAG,
                    "sendIsFavoriteRequest succeed, requestTopId is $requestTopID, response.ret = ${favDetail.ret}, response.inFavs = ${favDetail.inFavs}"
                )
                RankReporter.reportFavStateSucceed(requestTopID)
                // requestTopID is read back from the parameters that were sent, so each of the two
                // queries from fetchFavoriteSong updates its own list. Any value other than
                // ALL_LIST_TOP_ID updates favoriteListDouyin.
                if (favDetail.ret == 0) {
                    // Example: inFavs [0, 1, 1, 0] gives idxList [1, 2], marking the second and
                    // third songs as favourites; only the value 1 counts.
                    val idxList = ArrayList<Int>()
                    favDetail.inFavs.forEachIndexed { index, i ->
                        if (i == 1) {
                            idxList.add(index)
                        }
                    }
                    Logger.d(LOG_TAG, "response fav position list = $idxList")
                    if (requestTopID == ALL_LIST_TOP_ID) {
                        favoriteListAll.value = idxList
                    } else {
                        favoriteListDouyin.value = idxList
                    }
                } else {
                    Logger.d(LOG_TAG, "response ret is 0, check login state")
                    // A non-zero ret clears the chart's favourite indices, the same as the network
                    // error handled below.
                    if (requestTopID == ALL_LIST_TOP_ID) {
                        favoriteListAll.value = ArrayList()
                    } else {
                        favoriteListDouyin.value = ArrayList()
                    }
                }
            }
        ) { errorCode: Int, requestParams: JsonRequest ->
            val requestTopID = requestParams.content()["topId"].toString().toInt()
            Logger.d(LOG_TAG, "sendIsFavoriteRequest errorCode = [$errorCode], requestTopId is ${requestTopID}")
            RankReporter.reportFavStateFailed(requestTopID, errorCode)
            if (requestTopID == ALL_LIST_TOP_ID) {
                favoriteListAll.value = ArrayList()
            } else {
                favoriteListDouyin.value = ArrayList()
            }
        }
    }

    /**
     * Appends value to the current list and posts it. A null or empty list is replaced by a new
     * ArrayList; otherwise the existing list object is changed in place and posted again.
     * Duplicates are not checked, so adding an index that is already present stores it twice.
     */
    private fun <T> postAppendValue(liveData: MutableLiveData<MutableList<T>>, value: T) {
        val elementList = liveData.value
        val list = if (elementList.isNullOrEmpty()) {
            ArrayList()
        } else {
            elementList
        }
        list.add(value)
        liveData.postValue(list)
    }

    /**
     * Removes by element value, not by position: with [1, 4, 7] and value 4, the posted list is
     * [1, 7]. A value that is not present leaves the list unchanged, but the list is still posted.
     */
    private fun <T> postRemoveValue(liveData: MutableLiveData<MutableList<T>>, value: T) {
        val elementList = liveData.value
        val list = if (elementList.isNullOrEmpty()) {
            ArrayList()
        } else {
            elementList
        }

        if (list.contains(value)) {
            list.remove(value)
        }

        liveData.postValue(list)
    }

    private fun sendRequest(topId: Int) {
        Logger.d(LOG_TAG, "sendRequest topID = [$topId]")
        // Set before the work is queued, so the loading state shows before any response arrives.
        isLoading.value = true
        val request = JsonRequest().apply {
            put("topId", topId)
            put("offset", DEFAULT_OFFSET)
            put("num", PAGE_SIZE)
        }
        // The request runs through ThreadPool, and both of its callbacks clear isLoading.
        ThreadPool.execute(Runnable {
            CgiRequester.request(
                request, TOPLIST_SERVER, GET_DETAIL_METHOD, RankListResponseGson::class.java,
                { rankListData: RankListResponseGson ->
                    Logger.d(LOG_TAG, "sendRequest succeed")
                    RankReporter.reportRankListSucceed(rankListData.topList.topId)
                    val songList = rankListData.songInfoList.map {
                        SongInfo(it)
                    }
                    // The response's own topId picks the target list, and any topId other than
                    // ALL_LIST_TOP_ID is stored in rankListDouyin.
                    if (rankListData.topList.topId == ALL_LIST_TOP_ID) {
                        Logger.d(LOG_TAG, "result is all top rank")
                        rankListAll.value = songList
                    } else {
                        Logger.d(LOG_TAG, "result is douyin top rank")
                        rankListDouyin.value = songList
                    }

                    // The favourite query follows every successful load, so the favourite indices
                    // line up with the list just stored.
                    sendIsFavoriteRequest(
                        songList.map { songInfo -> songInfo.id },
                        rankListData.topList.topId
                    )

                    isLoading.value = false
                },
                { errorCode: Int ->
                    Logger.d(LOG_TAG, "sendRequest errorCode = [$errorCode]")
                    // The failure path uses the requested topId, because there is no response to
                    // read it from.
                    RankReporter.reportRankListFailed(topId, errorCode)
                    isLoading.value = false
                    // 空数组刷新页面
                    if (topId == ALL_LIST_TOP_ID) {
                        // Storing an empty list rather than null lets observers redraw and lets
                        // fetchRankSongs try again later.
                        rankListAll.value = emptyList()
                    } else {
                        rankListDouyin.value = emptyList()
                    }
                }
            )
        })
    }

    /**
     * MediaPlayer
     */
    fun playMusic(topId: Int, position: Int) {
        // All steps run inside launch from BaseViewModel. currentType is set even for a topId that
        // matches neither chart; in that case nothing is played and the positions stay as they
        // were.
        launch({
            setCurrentType(topId)
            var isPlay = true
            if (topId == ALL_LIST_TOP_ID) {
                rankListAll.value?.let {
                    // The positions are set here at once instead of waiting for playMediaObserver.
                    // If the list is null, no playback starts, but the position is still recorded.
                    MusicController.play(it, position, isPlay)
                }
                allListPlayPosition.value = position
                douyinListPlayPosition.value = -1
            } else if (topId == DOUYIN_LIST_TOP_ID) {
                rankListDouyin.value?.let {
                    MusicController.play(it, position, isPlay)
                }
                allListPlayPosition.value = -1
                douyinListPlayPosition.value = position
            }
            // Runs for every topId, whether or not anything was played.
            PlayReporter.setPlayFrom(PlaySource.RANK_LIST.value())
        })
    }

    fun addFavorite(topId: Int, position: Int, fragment: Fragment) {
        // position must be a valid index of the chosen list, since get throws otherwise. Any topId
        // other than ALL_LIST_TOP_ID reads rankListDouyin.
        val songInfo = if (topId == ALL_LIST_TOP_ID) {
            rankListAll.value?.get(position)
        } else {
            rankListDouyin.value?.get(position)
        }

        if (songInfo == null) {
            favoriteSucceed.value = false
            return
        }

        val activity = fragment.activity
        // When the fragment's activity is not an AppCompatActivity, nothing happens and
        // favoriteSucceed is not updated.
        val loginActivity = activity as? AppCompatActivity
        loginActivity?.let {
            // The request is sent only after the login check succeeds, and its subscription is
            // disposed with the fragment's lifecycle.
            LoginChecker().requireLogin().withDialog().onSuccess(OnLoginSuccess {
                val request = AddFavoriteRequest(songInfo, 2)
                request.start().subscribeOn(bg())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment)))
                    .subscribe({ favSucceed ->
                        Logger.i(LOG_TAG, "[addFavorite] $favSucceed ")
                        if (favSucceed) {
                            RankReporter.reportAddFavoriteSucceed(topId, position)
                            favoriteSucceed.postValue(true)
                            if (topId == ALL_LIST_TOP_ID) {
                                // The index is looked up again in the current list rather than
                                // taken from position, so a reloaded list still gets the right
                                // index; a song that is no longer in the list adds nothing.
                                val songAllListIds = rankListAll.value?.map { songInfo -> songInfo.id }
                                if (!songAllListIds.isNullOrEmpty() && songAllListIds.contains(songInfo.id)) {
                                    postAppendValue<Int>(
                                        favoriteListAll,
                                        songAllListIds.indexOf(songInfo.id)
                                    )
                                }
                            } else if (topId == DOUYIN_LIST_TOP_ID) {
                                val songDouyinIds = rankListDouyin.value?.map { songInfo -> songInfo.id }
                                if (!songDouyinIds.isNullOrEmpty() && songDouyinIds.contains(songInfo.id)) {
                                    postAppendValue<Int>(
                                        favoriteListDouyin,
                                        songDouyinIds.indexOf(songInfo.id)
                                    )
                                }
                            }
                        } else {
                            //fav failed， request code == -1.
                            RankReporter.reportAddFavoriteFailed(topId, position, -1)
                            favoriteSucceed.postValue(false)
                        }
                    }, { error ->
                        Logger.d(LOG_TAG, "[addFavorite] exception: ", error)
                        // fav failed， net request failed, means request code == -2.
                        RankReporter.reportAddFavoriteFailed(topId, position, -2)
                        favoriteSucceed.postValue(false)
                    })
            }).check(loginActivity)
        }
    }

    /**
     * Unlike addFavorite, this sends the request without a login check. A null chart list reports
     * failure at once.
     */
    fun removeFavorite(topId: Int, position: Int, lifecycleOwner: LifecycleOwner) {
        val songInfo = if (topId == ALL_LIST_TOP_ID) {
            rankListAll.value?.get(position)
        } else {
            rankListDouyin.value?.get(position)
        }

        if (songInfo == null) {
            removeFavoriteSucceed.value = false
            return
        }

        RemoveFavoriteRequest(songInfo, 3).start().subscribeOn(bg())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe({ removeSuccess ->
                Logger.i("RankHolder", "[removeFavorite] $removeSuccess")
                if (removeSuccess) {
                    RankReporter.reportRemoveFavoriteSucceed(topId, position)
                    removeFavoriteSucceed.postValue(true)
                    // The song's index is removed from both favourite lists wherever the song
                    // appears, whatever topId was passed.
                    val songAllListIds = rankListAll.value?.map { songInfo -> songInfo.id }
                    val songDouyinIds = rankListDouyin.value?.map { songInfo -> songInfo.id }
                    if (!songAllListIds.isNullOrEmpty() && songAllListIds.contains(songInfo.id)) {
                        postRemoveValue<Int>(favoriteListAll, songAllListIds.indexOf(songInfo.id))
                    }
                    if (!songDouyinIds.isNullOrEmpty() && songDouyinIds.contains(songInfo.id)) {
                        postRemoveValue<Int>(favoriteListDouyin, songDouyinIds.indexOf(songInfo.id))
                    }
                } else {
                    //fav removed failed， request code == -1.
                    RankReporter.reportRemoveFavoriteFailed(topId, position, -1)
                    removeFavoriteSucceed.postValue(false)
                }
            }, { error ->
                Logger.d("RankHolder", "[removeFavorite] exception: ", error)
                // remove fav failed， net request failed, means request code == -2.
                RankReporter.reportRemoveFavoriteFailed(topId, position, -2)
                removeFavoriteSucceed.postValue(false)
            })
    }
}
