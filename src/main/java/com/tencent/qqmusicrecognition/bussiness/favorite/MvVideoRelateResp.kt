package com.tencent.qqmusicrecognition.bussiness.favorite

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusicrecognition.common.GsonResponse

/** The videos the server relates to a video. */
class MvVideoRelateResp : GsonResponse() {
    @SerializedName("list")
    var list: List<VideoDetail>? = null
}
