package com.tencent.qqmusicrecognition.bussiness.boot

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusicrecognition.bussiness.boot.mm.ActivityDialogConfig
import com.tencent.qqmusicrecognition.common.GsonResponse

/**
 * The server's answer to the launch report: the activity it promotes at this launch (the activity
 * dialog and the invite page), or none.
 */
class BootReportResp : GsonResponse() {
    @SerializedName("activity")
    var activity: ActivityDialogConfig? = null
}
