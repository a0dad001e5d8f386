package com.tencent.qqmusicrecognition.bussiness.favorite

import com.google.gson.reflect.TypeToken
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse
import io.reactivex.functions.Function

/** Reads the files of the video [vid] from the URL module's answer (an array under the vid). */
class VideoUrlMapper(private val vid: String) : Function<GsonResponse, List<MvUrlDetail>> {
    override fun apply(it: GsonResponse): List<MvUrlDetail> {
        val files = it.data?.getAsJsonArray(vid) ?: throw CgiException(message = "no files of $vid")
        return JsonHelper.fromJsonType(files.toString(), object : TypeToken<List<MvUrlDetail>>() {}.type)
    }
}
