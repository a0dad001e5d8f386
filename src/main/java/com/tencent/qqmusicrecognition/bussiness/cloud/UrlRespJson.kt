package com.tencent.qqmusicrecognition.bussiness.cloud

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusicrecognition.common.GsonResponse

/**
 * The link server's answer to [UrlRecognizeRequest]: the video's real address and its channel,
 * and, when the link was recognised before, the song found then ([cache], Base64 of its JSON).
 */
class UrlRespJson : GsonResponse() {
    @SerializedName("realUrl")
    var realUrl: String? = null

    @SerializedName("urlType")
    var urlType: Int? = null

    @SerializedName("cache")
    var cache: String? = null

    fun hasCache(): Boolean = !cache.isNullOrEmpty()

    fun isValid(): Boolean = !realUrl.isNullOrEmpty()

    override fun toString(): String = "UrlRespJson(realUrl=$realUrl, urlType=$urlType, hasCache=${hasCache()})"
}
