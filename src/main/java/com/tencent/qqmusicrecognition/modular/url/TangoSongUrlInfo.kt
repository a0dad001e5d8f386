package com.tencent.qqmusicrecognition.modular.url

import android.os.SystemClock
import android.text.TextUtils
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.ISongUrlInfo
import com.tencent.blackkey.utils.NetworkUtils

/**
 * A cached song-file URL for one user. It expires on the elapsed-time clock: the server's
 * validity in seconds less two minutes, kept between ten minutes and an hour.
 */
class TangoSongUrlInfo(
    val uin: String,
    val fileName: String,
    val resp: RespUrlItem,
    private val leftTimeSecond: Long
) : ISongUrlInfo {

    val expiration: Long =
        SystemClock.elapsedRealtime() + Math.min(3600, Math.max(leftTimeSecond - 120, 600)) * 1000

    override fun getUrlByNet(): String {
        if (NetworkUtils.isWifiNetwork() && !TextUtils.isEmpty(resp.wifiUrl)) {
            return resp.wifiUrl
        }
        return resp.flowUrl
    }

    override fun toString(): String {
        return "TangoSongUrlInfo(uin=$uin, fileName=$fileName, resp=$resp, leftTimeSecond=$leftTimeSecond, expiration=$expiration)"
    }
}
