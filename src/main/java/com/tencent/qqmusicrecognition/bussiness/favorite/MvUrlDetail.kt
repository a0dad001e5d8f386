package com.tencent.qqmusicrecognition.bussiness.favorite

import com.google.gson.annotations.SerializedName

/** One file of a video as the URL module gives it: its file type (a higher one is better) and its URLs. */
class MvUrlDetail {
    @SerializedName("filetype")
    var fileType: Int = 0

    @SerializedName("freeflow_url")
    var freeFlowUrl: List<String>? = null
}
