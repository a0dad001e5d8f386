/*
 * Drives a list of the user's own Scout songs, paged 20 at a time from ScoutBoostRepository and
 * published through LiveData. requestList loads the first page and the total count and sets the
 * page state, while loadMoreData fetches later pages from the running offset. The click handlers
 * turn the loaded songs into a play queue and then open the scouter page.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.vm

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.empty.PageState
import com.tencent.qqmusicrecognition.base.loadmore.LoadMoreHelper
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.scout.data.ScoutBoostRepository
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.extensions.ToastKt
import com.tencent.qqmusicrecognition.songinfo.songIdListToSongInfoList
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.router.ActivityLauncher

class MyScoutViewModel : BaseViewModel(){
    /*我的Scout列表*/
    val myScoutList = MutableLiveData<MutableList<ScoutSongInfo>>()

    /*更多Scout数据*/
    val moreScoutData = MutableLiveData<List<ScoutSongInfo>>()

    val finish=MutableLiveData<Boolean>()

    /*当前页码*/
    private var pageIndex = 0
    /*是否有下一页*/
    val loadMoreHelper = LoadMoreHelper()

    /**
     * Total count as text; set to "0" when the first request fails.
     */
    val scoutCount = MutableLiveData<String>()

    val pageState = MutableLiveData<PageState>()

    /*首次请求，加载首页数据*/
    fun requestList() {
        launch({
            // Before the first result the value is null, so LOADING appears only when an earlier
            // result was empty.
            if(myScoutList.value?.size==0) pageState.value = PageState.LOADING
            pageIndex = 0
            val list = ScoutBoostRepository.getMyScoutBoost(pageIndex, 20)
            // A full page means more may follow: 20 items gives true, 13 gives false.
            loadMoreHelper.hasMore = list.size >= 20
            // The offset counts items, not pages, so after 20 items the next request starts at 20.
            pageIndex += list.size
            myScoutList.value = list.toMutableList()
            // The count is fetched after the list, so if this call fails the error branch still
            // clears the list.
            val finishCounts = ScoutBoostRepository.getMyScoutBoostCount()
            scoutCount.value = finishCounts.toString()
            if(list.isEmpty()){
                pageState.value = PageState.EMPTY
            } else {
                pageState.value = PageState.CONTENT
            }
        }, {
            Logger.e("BaseViewModel", "requestList failed.", it)
            ToastKt.toast(R.string.load_error_tips)
            myScoutList.value = mutableListOf()
            scoutCount.value = "0"
            pageState.value = PageState.ERROR
        })
    }

    /*加载更多*/
    fun loadMoreData() {
        launch({
            val list = ScoutBoostRepository.getMyScoutBoost(pageIndex, 20)
            // This only ever clears hasMore; requestList is what sets it again.
            if (list.size < 20) loadMoreHelper.hasMore = false
            pageIndex += list.size
            // Only the new batch is published here; it is not merged into myScoutList.
            moreScoutData.value = list
        }, {
            // pageIndex is left unchanged, so a retry asks for the same offset.
            loadMoreHelper.onLoadMoreError()
            Logger.e("BaseViewModel", "loadMoreData failed.", it)
        })
    }

    /*从点击位置开始播放*/
    fun onMyScoutItemClicked(v: View, data: ScoutSongInfo, pos: Int) {
        launch({
            // pos indexes this id list, which follows the order of myScoutList.
            val list = (myScoutList.value ?: listOf()).map { it.songId.toLong() }
            if(list.isNotEmpty()){
                PlaybackController.setPlayList(songIdListToSongInfoList(list), pos,true)
                ActivityLauncher.openScouter(v.context)
            }
        })
    }

    /*播放全部*/
    fun playAllClicked(view: View) {
        launch({
            val list = myScoutList.value ?: listOf()
            val songList = list.map { it.songId.toLong() }
            if(songList.isNotEmpty()){
                PlaybackController.setPlayList(songIdListToSongInfoList(songList), 0,true)
                ActivityLauncher.openScouter(view.context)
            }
        })
    }

    fun jumpScoutPlay(activity: FragmentActivity?) {
        // A null activity returns without navigating.
        activity?: return
        ActivityLauncher.openScouter(activity)
    }
}
