/*
 * Requests the details of one toplist from a remote service and publishes its songs as LiveData
 * for a rank screen. updateRankSongs starts the request through sendRequest, and the response
 * arrives in queryCallback. The callback parses the JSON body into RankDetailResponse, wraps each
 * entry in a SongInfo, and passes the list to emitRankSongs on the UI thread. emitRankSongs is the
 * only writer of allRankSongMutable and also sets hasLoaded. A null response, a nonzero code,
 * missing data, an error callback or a thrown exception only logs, so observers get no update in
 * those cases.
 */
package com.tencent.qqmusicrecognition.bussiness.rank

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusicrecognition.base.BaseViewModel
import com.tencent.qqmusicrecognition.model.repository.RankRepository
import com.tencent.service.cgi.request.RequestPolicy
import com.tencent.service.cgi.response.ModuleResp
import com.tencent.service.util.json.JsonUtil
import com.tencent.support.thread.ThreadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RankViewModel(private val rankRepo: RankRepository) : BaseViewModel() {
    companion object {
        const val TAG = "RankViewModel"
        const val TOPLIST_SERVICE = "musicToplist.ToplistInfoServer"
        const val GET_DETAIL_METHOD = "GetDetail"
    }

    /**
     * Becomes true only after a parsed list has been emitted, so a failed request leaves it false.
     */
    var hasLoaded = false
    private val allRankSongMutable = MutableLiveData<AllRankSongUiModel>()
    val allRankSong: LiveData<AllRankSongUiModel> = allRankSongMutable

    /**
     * The callback derives isEmpty from songList, so it is true exactly when the parsed response
     * had no song entries.
     */
    data class AllRankSongUiModel(val songList: List<SongInfo>, val isEmpty: Boolean)

    private val queryCallback = object : ModuleRespListener() {
        override fun onResult(resp: ModuleResp?) {
            if (resp == null) {
                Logger.e(TAG, "queryCallback.onSuccess() ERROR: resp is null!")
                return
            }
            try {
                val response = resp?.getItem(TOPLIST_SERVICE, GET_DETAIL_METHOD)
                Logger.i(TAG, "[searchCallback.onSuccess] data:${response?.data}")
                // A missing item gives a null code, which is not equal to 0, so it ends processing
                // here just as a nonzero code does.
                if (response?.code != 0) {
                    return
                }
                val json = response?.data ?: return
                // If parsing yields null or songInfoList is null, songList stays empty and an
                // empty model is still emitted.
                val allRankSongResponse = JsonUtil.fromJson(json, RankDetailResponse::class.java)
                val songList = arrayListOf<SongInfo>()
                allRankSongResponse?.songInfoList?.forEach {
                    songList.add(SongInfo(it))
                }
                // LiveData.value must be set on the main thread, so emitting hops there from the
                // listener thread.
                ThreadUtils.runOnUiThread {
                    emitRankSongs(songList, songList.isEmpty())
                }
            } catch (throwable: Throwable) {
                Logger.e(TAG, throwable)
            }
        }

        override fun onError(i: Int) {
            Logger.e(TAG, "queryCallback.onError() errorCode:$i")
        }
    }

    private fun emitRankSongs(songList: List<SongInfo>, isEmpty: Boolean) {
        allRankSongMutable.value = AllRankSongUiModel(songList, isEmpty)
        hasLoaded = true
    }

    private fun sendRequest() {
        // Asks for at most 100 songs from offset 0 of the list with topId 67.
        val reqParamSet = RequestPolicy().apply {
            put("topId", 67)
            put("offset", 0)
            put("num", 100)
        }
        MusicRequest
            .createRequest(
                TOPLIST_SERVICE,
                GET_DETAIL_METHOD,
                reqParamSet
            )
            .build()
            .setListener(queryCallback)
    }

    fun updateRankSongs() {
        viewModelScope.launch(Dispatchers.Main) {
            Logger.d(TAG, "[updateHistory] ")
            sendRequest()
        }
    }
}
