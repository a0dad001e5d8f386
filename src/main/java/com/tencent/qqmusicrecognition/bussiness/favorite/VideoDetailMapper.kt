/*
 * Maps a GsonResponse to a VideoDetail by taking the child object named by dpD from the response
 * data and parsing it with Gson.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.google.gson.JsonObject
import io.reactivex.functions.Function
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicrecognition.util.toOrgJson
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse
import org.json.JSONObject

class VideoDetailMapper(private val dpD: String) :
    Function<GsonResponse, VideoDetail> {
    override fun apply(it: GsonResponse): VideoDetail {
        val jsonElement: JsonObject = it.data
        val json: JSONObject = jsonElement.toOrgJson()
        val jsonObject: JSONObject? = json.optJSONObject(dpD)
        // optJSONObject returns null when the key is absent or its value is not an object, and
        // that null becomes a CgiException. For data {"k":{...}} and dpD "k", only the inner
        // object is parsed.
        val debut = jsonObject?.toString() ?: throw CgiException(
            message = "exception in parsing response")
        return JsonHelper.fromJson(debut, VideoDetail::class.java)
    }
}
