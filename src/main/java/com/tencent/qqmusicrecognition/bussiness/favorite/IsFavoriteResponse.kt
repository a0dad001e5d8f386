package com.tencent.qqmusicrecognition.bussiness.favorite

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusicrecognition.common.GsonResponse

/** A favourite server answer; for an "is it a favourite" question, [status] 1 means yes. */
class IsFavoriteResponse : GsonResponse() {
    @SerializedName("status")
    var status: Int = 0
}
