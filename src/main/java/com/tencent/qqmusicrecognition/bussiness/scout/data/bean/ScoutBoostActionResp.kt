package com.tencent.qqmusicrecognition.bussiness.scout.data.bean

import com.google.gson.annotations.SerializedName

/** The server's answer to a boost or a dislike of a scouted song; a ret of 0 means it was taken. */
class ScoutBoostActionResp(@SerializedName("ret") val ret: Int) {
    val isSuccess: Boolean
        get() = ret == 0
}
