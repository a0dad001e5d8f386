/*
 * Builds share links for songs, radio, videos and invite rooms by collecting query values in an
 * ordered Params map and appending its encoded text to fixed page addresses. The song and radio
 * builders both start from buildBaseSongParams and appendFromInfo, then set "platform" last.
 * longUrlToShortUrl checks an in-memory cache first, then wraps the callback-based MusicRequest in
 * a suspend call, and stores each successful short link.
 */
package com.tencent.qqmusicrecognition.bussiness.share

import com.tencent.blackkey.backend.frameworks.share.entity.ShareSongFromInfo
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.component.song.definition.SongType
import android.util.Base64
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener
import com.tencent.blackkey.common.utils.GsonHelper
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.bussiness.radio.RadioSongInfo
import com.tencent.qqmusicrecognition.cgi.Cgi
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.cgi.CgiRequestHelper
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusicrecognition.extensions.AppComponents
import java.net.URLEncoder
import java.io.UnsupportedEncodingException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object ShareUrlMaker {

    private const val INVITE_LINK =
        "https://y.qq.com/app/tange/web/listen_invite/listen_invite.html?"
    private const val TAG = "ShareUrlMaker"

    class Params {
        /**
         * The linked map keeps insertion order. Putting an existing key replaces its value but
         * keeps the key's first position, so "platform" (3003 from init, later "android") is still
         * printed first, with "android".
         */
        private val params = linkedMapOf<String?, Any>()

        init {
            addParam("platform", 3003L)
            addParam("appshare", "android_qq")
            addParam("appversion", "2000102")
            // When getOpenID returns null, hosteuin is left out, because addParam drops null
            // values.
            addParam("hosteuin", OpenIdUserManager.getOpenID())
        }

        fun addParam(key: String?, value: Any?) {
            // Only null is skipped; an empty string is still added and printed as "key=".
            if (value == null) return
            params.put(key, value)
        }

        override fun toString(): String {
            return buildString {
                val keys = params.keys
                for (key in keys) {
                    var value = params[key]
                    try {
                        // Each value is URL-encoded as UTF-8, but keys are not; for example "a
                        // b&c" becomes "a+b%26c". If encoding throws, the raw value is printed.
                        value = URLEncoder.encode(value.toString(), "UTF-8")
                    } catch (ignore: Exception) {
                    }
                    append("$key=$value").append("&")
                }
            }.removeSuffix("&")
        }
    }

    fun buildShareRoom(code: String, songId: Int?): String {
        return buildString {
            append(INVITE_LINK)
            // The invite code is appended without encoding. A null songId makes the link end with
            // "songId=".
            append("inviteCode=").append(code)
            append("&songId=").append(if (songId == null) "" else songId)
        }
    }

    fun buildShareVideoUrl(vid: String): String {
        val params = Params()
        // The "platform" value set here replaces the numeric one from init.
        params.addParam("vid", vid)
        params.addParam("platform", "android")
        return "https://y.qq.com/app/tange/web/mv/mv.html?${params}"
    }

    fun buildShareRadioUrl(
        songInfo: SongInfo,
        radioSongInfo: RadioSongInfo,
        fromInfo: ShareSongFromInfo,
        source: String,
        radioId: String
    ): String {
        // The radio link reuses the song parameters and from-info, then adds the radio id and the
        // display fields from radioSongInfo. "platform" is overwritten last.
        val params = buildBaseSongParams(songInfo, source)
        appendFromInfo(params, fromInfo)
        params.addParam("id", radioId)
        params.addParam("songId", songInfo.id)

        params.addParam("songName", radioSongInfo.songName)
        params.addParam("songPic", radioSongInfo.songPic)
        params.addParam("songUrl", radioSongInfo.songUrl)
        params.addParam("singerName", radioSongInfo.singerName)

        params.addParam("platform", "android")
        return "https://y.qq.com/app/tange/web/radio/radio.html?$params"
    }

    /**
     * 构造歌曲分享链接
     *
     * @param songInfo  歌曲信息
     * @param fromInfo  分享来源信息
     * @param source    来源
     * @return 分享链接
     */
    fun buildShareSongUrl(
        songInfo: SongInfo,
        fromInfo: ShareSongFromInfo,
        source: String
    ): String {

        val params = buildBaseSongParams(songInfo, source)
        appendFromInfo(params, fromInfo)
        params.addParam("platform", "android")
        return "https://y.qq.com/app/tange/web/share/share.html?$params"
    }

    private fun appendFromInfo(params: Params, fromInfo: ShareSongFromInfo) {
        params.addParam("sharefrom", fromInfo.shareFrom)
        params.addParam("from_id", fromInfo.fromId)
        params.addParam("from_idtype", fromInfo.fromIdType)
        // The name is URL-encoded, then Base64-encoded with NO_WRAP so no line breaks appear, then
        // URL-encoded again so "+", "/" and "=" survive. Params.toString encodes it once more. An
        // encoding failure gives an empty name, which is still added.
        val name = try {
            URLEncoder.encode(
                Base64.encodeToString(
                    URLEncoder.encode(
                        fromInfo.fromName,
                        "utf-8"
                    ).toByteArray(), Base64.NO_WRAP
                ),
                "utf-8"
            )
        } catch (e: UnsupportedEncodingException) {
            ""
        } ?: ""
        params.addParam("from_name", name)
    }

    private fun buildBaseSongParams(
        songInfo: SongInfo,
        source: String
    ): Params {
        val params = Params()
        params.addParam("songmid", songInfo.getMid())
        params.addParam("songid", songInfo.id)

        // type and appsongtype are both fixed to the NORMAL_2 value as a Long. The songtype entry
        // below carries the song's own type.
        params.addParam("type", SongType.NORMAL_2.value.toLong())

        params.addParam("appsongtype", SongType.NORMAL_2.value.toLong())

        params.addParam("_wv", 1)
        // An empty source adds no "source" key at all.
        if (source.isNotEmpty()) {
            params.addParam("source", source)
        }

        //歌曲实际的type字段
        params.addParam("songtype", songInfo.type.value)
        return params
    }

    /** <url, short> */
    private val longToShortCache = mutableMapOf<String, String>()

    suspend fun longUrlToShortUrl(longUrl: String): String {
        // A cache hit returns at once, without any request.
        val res = longToShortCache[longUrl]
        if (res != null) return res
        val cgi = Cgi.simple("shortUrl.ShortUrlServer", "LongToShort")
            .setMap(linkedMapOf<String, Any>().also {
                it["longUrl"] = longUrl
                it["token"] = "backdoor"
                it["expire"] = Int.MAX_VALUE
            })
        Cgi.Builder.logRequest(cgi.module, cgi.method, cgi.map)
        // Each callback branch resumes the continuation once. Code 0 and every code except 1000
        // resume with a success. Code 1000 and parse failures resume with a CgiException, which is
        // thrown from this call.
        val result = suspendCoroutine<Result<GsonResponse>> { continuation ->
            val callback = object : BaseModuleRespListener() {
                override fun onResponse(response: ModuleResp?) {
                    if (response == null) {
                        Logger.e("Cgi", "[request] onSuccess, response is null")
                        continuation.resumeWithException(CgiException(-1, "response is null"))
                    } else {
                        var item: ModuleResp.ModuleItem? = null
                        try {
                            item = response.getModule(cgi.module, cgi.method)
                            val code = item!!.code
                            val data = item.data
                            // The raw data is parsed into GsonResponse. The data and the module's
                            // code are then stored on it so the checks after the suspension can
                            // read them.
                            val gsonResponse = GsonHelper.fromJson(data.toString(), GsonResponse::class.java)
                            gsonResponse.data = data
                            gsonResponse.parentCode = code
                            when (code) {
                                0 -> { // 成功
                                    Logger.i("Cgi", "[onSuccess] data $data")
                                    continuation.resume(Result.success(gsonResponse))
                                }
                                1000 -> { // 未登录
                                    continuation.resumeWithException(CgiException(code, "openid_not_login"))
                                }
                                else -> { // 其他异常
                                    Logger.i("Cgi", "[onSuccess] data $data")
                                    continuation.resume(Result.success(gsonResponse))
                                }
                            }
                        } catch (e: Exception) {
                            // On a parse failure, the error carries the whole response's code, not
                            // the module's.
                            Logger.e("Cgi", "\nrequest:$cgi\nrespons:${item?.data}", e)
                            continuation.resumeWithException(
                                CgiException(
                                    response.code,
                                    "exception in parsing response",
                                    e
                                )
                            )
                        }
                    }
                }

                override fun onError(errorCode: Int) {
                    continuation.resumeWithException(CgiException(errorCode, "exception in request"))
                }
            }
            // module and method must be set; the !! throws inside the coroutine block before
            // anything is sent.
            val module = cgi.module!!
            val method = cgi.method!!
            val jsonRequest = cgi.jsonRequest
            val reqArgs = MusicRequest.createModuleRequest(
                module,
                method,
                jsonRequest ?: Cgi.Builder.toJsonRequest(cgi.map)
            ).build()
            // mode is set before reqArgsConfig runs, so a configured hook can change it. prepare
            // runs before send.
            reqArgs.mode = 10000
            cgi.reqArgsConfig?.invoke(reqArgs)
            CgiRequestHelper.prepare(reqArgs, cgi.module!!, cgi.method!!)
            MusicRequest.send(reqArgs, callback)
        }
        val response = result.getOrNull()

        val data = response?.data
        val parentCode = response?.parentCode
        // Only a response with parentCode 0 and data passes. For example, code 500 is resumed as a
        // success but lands here and throws CgiException(500, msg).
        if (data == null || parentCode != 0) {
            throw CgiException(response?.parentCode ?: -1, response?.msg)
        }

        val content = AppComponents.toJSONObject(data)
        // optString returns "" when the field is missing, and that empty value is cached and
        // returned like any other.
        val shortUrl = content.optString("shortUrl")
        Logger.d(TAG, "longUrlToShortUrl, short = $shortUrl")
        longToShortCache[longUrl] = shortUrl
        return shortUrl
    }

}
