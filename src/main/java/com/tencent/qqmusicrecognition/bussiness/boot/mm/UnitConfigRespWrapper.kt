package com.tencent.qqmusicrecognition.bussiness.boot.mm

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusicrecognition.common.GsonResponse

/** The server's answer to the unit settings request, holding the [UnitConfigResp]. */
class UnitConfigRespWrapper : GsonResponse() {
    @SerializedName("config")
    var config: UnitConfigResp? = null
}
