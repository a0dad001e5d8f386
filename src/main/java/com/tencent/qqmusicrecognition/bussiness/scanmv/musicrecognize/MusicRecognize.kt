/*
 * Links live song recognition to an MV lookup. open starts recognition on a background thread with
 * recognizeCallback. The first recognized song's mid is then sent to SongMVRequest, and a
 * successful reply is stored in the shared response field. getRecognizeMV and musicResultIsBetter
 * read that field later, so they report a song MV only after a lookup has succeeded since the last
 * open. close stops recognition on the main thread.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.musicrecognize

import android.content.Context
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv.MVRecognizeResponse
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.songmv.MVInfo
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.songmv.SongMVInfoResponse
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request.SongMVRequest
import com.tencent.qqmusicrecognition.bussiness.scanmv.widget.MvScanListData
import com.tencent.qqmusicrecognition.ext.launchOnMain
import com.tencent.qqmusicrecognition.recognize.RecognizeCallback
import com.tencent.qqmusicrecognition.recognize.RecognizeEvent
import com.tencent.qqmusicrecognition.recognize.RecognizeManager
import com.tencent.qqmusicrecognition.recognize.RecognizeResult
import com.tencent.qqmusicrecognition.modular.MusicContext
import com.tencent.qqmusicrecognition.util.PlaybackController
import kotlin.concurrent.thread

object MusicRecognize {


    /**
     * Written only by the lookup's success callback and reset to null by open.
     */
    private var response: SongMVInfoResponse? = null
    private val recognizeCallback = object : RecognizeCallback {
        override fun onError(errorCode: Int, errString: String?) {

        }

        override fun onRecognizeStop() {

        }

        override fun onRecognizeResult(results: MutableList<RecognizeResult>) {
            Logger.d("MusicRecognize", "onResult")
            // Only the top result is used; an empty result list sends no event and no lookup.
            if (results.isNotEmpty()) {
                RecognizeEvent.sendRecognizedSuccessEvent()
                val mid = results[0].song.mid
                Logger.d("MusicRecognize", "mid :$mid")
                // A failed lookup is only logged, so response keeps whatever it held before.
                SongMVRequest.sendSongMVRequest(listOf(mid), { songMVInfoResponse ->
                    Logger.d("MusicRecognize", "sendSongMVRequest onSucceed")
                    response = songMVInfoResponse
                }, { errorCode ->
                    Logger.d("MusicRecognize", "sendSongMVRequest onFailed : $errorCode")
                })
            }

        }

    }

    @JvmStatic
    fun open() {
        Logger.d("MusicRecognize", "open")
        thread {
            RecognizeManager.startRecognize("spr_tango_mv_android", recognizeCallback)
            // Cleared on the same background thread right after startRecognize returns, so a
            // result from an earlier session is not reported.
            response = null
            PlaybackController.prepare()
        }
    }

    @JvmStatic
    fun close() {
        Logger.d("MusicRecognize", "close")
        launchOnMain {
            RecognizeManager.stopRecognize()
        }
    }

    @JvmStatic
    fun destroy() {
        Logger.d("MusicRecognize", "destroy")

    }

    @JvmStatic
    fun getRecognizeMV(): List<MvScanListData>? {
        // Only the first SongMVInfo is turned into a list item; with no stored response this
        // returns null.
        val mvInfo: MVInfo? = response?.songMVInfos?.getOrNull(0)?.mvInfo
        if (mvInfo != null) {
            Logger.d("MusicRecognize", "musicRecognizeMV is not null")
            return listOf(
                MvScanListData(
                    mvInfo.id, mvInfo.vid, mvInfo.cover, mvInfo.title, mvInfo.singers[0].name, 0.0f, 0.0f
                )
            )
        }
        return null
    }

    /**
     * Prefers the song-based MV when the top MV recognition score is below the stored minimum and
     * a song MV is held. For example, a score of 25 against the default 30 with a stored response
     * gives true, while a score of 30 gives false.
     */
    fun musicResultIsBetter(mvResponse: MVRecognizeResponse): Boolean {
        val context: Context = MusicContext.get()
        val spf = context.getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE)
        // The minimum score is 30 when none is stored.
        val defaultMinScore = spf.getInt("KEY_MIN_SCORE", 30)

        return (mvResponse.result[0].score < defaultMinScore) && response?.songMVInfos?.isNotEmpty() == true
    }


}
