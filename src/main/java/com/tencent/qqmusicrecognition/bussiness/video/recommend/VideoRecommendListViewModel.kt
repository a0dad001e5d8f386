/*
 * Loads the videos related to one video id and publishes them through recommendList for observers
 * to read. initData shows the loading flag while the repository is queried off the main thread. If
 * the query fails, it logs the error, clears the flag and shows a long toast.
 */
package com.tencent.qqmusicrecognition.bussiness.video.recommend

import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.favorite.MvVideoRepository
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail
import com.tencent.qqmusicrecognition.extensions.ToastKt.longToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoRecommendListViewModel : BaseViewModel() {

    val recommendList = MutableLiveData<List<VideoDetail>>()

    fun initData(vid: String) {
        launch({
            setLoading(true)
            // The repository call runs on the IO dispatcher, and recommendList.value is set only
            // after withContext returns, outside that block.
            recommendList.value = withContext(Dispatchers.IO) {
                MvVideoRepository.instance.getMvVideoRelateList(vid)
            }
            setLoading(false)
            Logger.d(TAG, "getRelatedVideoList info = ${recommendList.value}")
        }, {
            Logger.e(TAG, "getRelatedVideoList failed", it)
            // An exception in the first block skips its setLoading(false), so the flag is cleared
            // here as well.
            setLoading(false)
            longToast(
                "获取更多视频失败，请稍后再试"
            )
        })
    }

    companion object {
        private const val TAG = "VideoRecommendListViewM"
    }
}
