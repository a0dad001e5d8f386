/*
 * Loads a video's detail, play URL and related list on the IO dispatcher through
 * MvVideoRepository, then publishes each result to LiveData for the player screen. getVideoPlayUrl
 * records the vid as curRequestVid, and all three loaders drop any response whose vid no longer
 * matches it. So the URL request must be made first for a vid, or its detail and related list are
 * discarded. Each accepted detail moves the previous one into lastVideoDetail, which
 * checkNeedStatPlayTime can report against.
 */
package com.tencent.qqmusicrecognition.bussiness.video

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusicrecognition.modular.MusicContext
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.favorite.MvVideoRepository
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail
import com.tencent.qqmusicrecognition.bussiness.report.IReport
import com.tencent.qqmusicrecognition.bussiness.report.VideoPlayReport
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.tencent.qqmusicrecognition.util.LiveDataUtils
import java.util.concurrent.CopyOnWriteArrayList

class VideoPlayerViewModel : BaseViewModel() {

    //正在参与拉取接口的vid，保证响应唯一性
    private var curRequestVid = ""

    /**
     * Vids whose play URL arrived while still current; a vid is added only on that success.
     */
    val playedVids = mutableSetOf<String>()

    /**
     * Detail that videoInfo held before the latest accepted response, so it is null until a second
     * detail arrives.
     */
    var lastVideoDetail: VideoDetail? = null

    var playList = CopyOnWriteArrayList<VideoDetail>()
        private set

    var videoInfo = MutableLiveData<VideoDetail>()

    private val videoPlayUrl = MutableLiveData<String>()

    /**
     * Pairs each detail with a play URL through LiveDataUtils.zip, so observers get both together.
     */
    var videoInfoData: LiveData<Pair<VideoDetail, String>> = LiveDataUtils.zip(videoInfo, videoPlayUrl)

    var recommendList = MutableLiveData<List<VideoDetail>>()
        private set

    var isLoading = MutableLiveData(false)
    var isPlaying = MutableLiveData(false)
    var mvInfoError = MutableLiveData(false)

    fun getVideoInfo(vid: String) {
        launch({

            val info = withContext(Dispatchers.IO) {
                MvVideoRepository.instance.getVideoDetail(vid)
            }
            // Stale response: either a later getVideoPlayUrl call changed curRequestVid, or no
            // call has set it to this vid yet.
            if (!TextUtils.equals(curRequestVid, vid)) {
                return@launch
            }
            // Kept before overwriting so the previous video's play time can still be reported with
            // useLast = true.
            lastVideoDetail = videoInfo.value
            videoInfo.value = info
            Logger.d("BaseViewModel", "getVideoInfo info = $info")

       }, {
            // Failures of either the detail or the URL request set the same mvInfoError flag,
            // while related-list failures only log.
            Logger.e("BaseViewModel", "getMvVideoDetail failed", it)
            mvInfoError.value = true
        })
    }

    fun getVideoPlayUrl(vid: String ) {

        // Set before launching, so a reply for an older vid that lands afterwards fails the match
        // check and is ignored.
        curRequestVid = vid
        launch({
            // Set as soon as the request starts, before the URL is known.
            isPlaying.value = true
            val info = withContext(Dispatchers.IO) {
                MvVideoRepository.instance.getVideoUrl(vid)
            }
            if (!TextUtils.equals(curRequestVid, vid)) {
                return@launch
            }
            playedVids.add(vid)
            videoPlayUrl.value = info
            Logger.d("BaseViewModel", "getVideoPlayUrl info = $info")
        }, {
            Logger.e("BaseViewModel", "getVideoPlayUrl failed", it)
            mvInfoError.value = true
        })
    }

    fun getRelatedVideoList(vid: String) {

        launch({
            val related = withContext(Dispatchers.IO) {
                MvVideoRepository.instance.getMvVideoRelateList(vid)
            }
            if (!TextUtils.equals(curRequestVid, vid)) {
                return@launch
            }

            recommendList.value = related
            Logger.d("BaseViewModel", "getRelatedVideoList info = $related")

        }, {
            Logger.e("BaseViewModel", "getRelatedVideoList failed", it)
        })
    }

    fun checkNeedStatPlayTime(playTime:Long,useLast:Boolean){
        // useLast picks the detail that the latest getVideoInfo replaced, for example after
        // switching videos.
        val videoDetail = if (useLast) lastVideoDetail else videoInfo.value
        videoDetail?.run {
            // Reports nothing when the vid is empty or playTime is zero or negative.
            if(!TextUtils.isEmpty(videoDetail.vid) && playTime>0L){
                IReport.toAll(VideoPlayReport(playTime,VideoUtils.playFrom,videoDetail))
                Logger.i("BaseViewModel", "stat play time: name"+videoDetail.name+"  time:"+playTime)
            }
        }

    }

    fun checkNetwork(): Boolean {
        // Shows a toast and returns false when no network is available, otherwise returns true.
        if (!NetworkUtil.isNetworkAvailable(MusicContext.get())) {
            toast(R.string.tips_no_network)
            return false
        }
        return true
    }

}
