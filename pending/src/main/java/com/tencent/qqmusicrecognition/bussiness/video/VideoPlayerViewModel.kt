package com.tencent.qqmusicrecognition.bussiness.video

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.network.NetworkUtils
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.favorite.MvVideoRepository
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail
import com.tencent.qqmusicrecognition.bussiness.report.IReport
import com.tencent.qqmusicrecognition.bussiness.report.VideoPlayReport
import com.tencent.qqmusicrecognition.extensions.toast
import com.tencent.qqmusicrecognition.extensions.withIo
import com.tencent.qqmusicrecognition.util.LiveDataUtils
import java.util.concurrent.CopyOnWriteArrayList

class VideoPlayerViewModel : BaseViewModel() {

    //正在参与拉取接口的vid，保证响应唯一性
    private var curRequestVid = ""

    private val recordSet = mutableSetOf<String>()

    var lastVideoDetail: VideoDetail? = null

    var playList = CopyOnWriteArrayList<VideoDetail>()
        private set

    var videoInfo = MutableLiveData<VideoDetail>()

    private val videoPlayUrl = MutableLiveData<String>()

    var videoInfoData: LiveData<Pair<VideoDetail, String>> = LiveDataUtils.zip(videoInfo, videoPlayUrl)

    var recommendList = MutableLiveData<List<VideoDetail>>()
        private set

    var isLoading = MutableLiveData(false)
    var isPlaying = MutableLiveData(false)
    var getMvInfoError = MutableLiveData(false)

    fun getVideoInfo(vid: String) {
        launchRequest(requestAction = {

            val info = withIo {
                MvVideoRepository.instance.getVideoDetail(vid)
            }
            if (!TextUtils.equals(curRequestVid, vid)) {
                return@launchRequest
            }
            lastVideoDetail = videoInfo.value
            videoInfo.value = info
            Logger.d("BaseViewModel", "getVideoInfo info = $info")

       }, onFailureAction = {
            Logger.e("BaseViewModel", "getMvVideoDetail failed", it)
            getMvInfoError.value = true
        })
    }

    fun getVideoPlayUrl(vid: String ) {

        curRequestVid = vid
        launchRequest(requestAction = {
            isPlaying.value = true
            val info = withIo {
                MvVideoRepository.instance.getVideoUrl(vid)
            }
            if (!TextUtils.equals(curRequestVid, vid)) {
                return@launchRequest
            }
            recordSet.add(vid)
            videoPlayUrl.value = info
            Logger.d("BaseViewModel", "getVideoPlayUrl info = $info")
        }, onFailureAction = {
            Logger.e("BaseViewModel", "getVideoPlayUrl failed", it)
            getMvInfoError.value = true
        })
    }

    fun getRelatedVideoList(vid: String) {

        launchRequest(requestAction = {
            val related = withIo {
                MvVideoRepository.instance.getMvVideoRelateList(vid)
            }
            if (!TextUtils.equals(curRequestVid, vid)) {
                return@launchRequest
            }

            recommendList.value = related
            Logger.d("BaseViewModel", "getRelatedVideoList info = $related")

        }, onFailureAction = {
            Logger.e("BaseViewModel", "getRelatedVideoList failed", it)
        })
    }

    /**
     * Nothing is reported when there is no detail, its vid is empty, or playTime is zero or
     * negative.
     */
    fun checkNeedStatPlayTime(playTime:Long,useLast:Boolean){
        val videoDetail = if (useLast) lastVideoDetail else videoInfo.value
        videoDetail?.run {
            if(!TextUtils.isEmpty(videoDetail.vid) && playTime>0L){
                IReport.toAll(VideoPlayReport(playTime,VideoPlaySource.getPlayFrom(),videoDetail))
                Logger.i("BaseViewModel", "stat play time: name"+videoDetail.name+"  time:"+playTime)
            }
        }

    }

    /**
     * Returns false and shows a toast when there is no network.
     */
    fun checkNetwork(): Boolean {
        if (!NetworkUtils.isNetworkAvailable()) {
            toast(R.string.tips_no_network)
            return false
        }
        return true
    }

}
