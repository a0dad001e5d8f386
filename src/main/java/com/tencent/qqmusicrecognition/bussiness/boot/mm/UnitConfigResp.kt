package com.tencent.qqmusicrecognition.bussiness.boot.mm

import com.google.gson.annotations.SerializedName

/**
 * The unit settings the server gives at boot: the sampling rate of the network reports and the
 * address of the cloud recognition tutorial.
 */
class UnitConfigResp {
    @SerializedName("network_stat")
    var networkStat: Float? = null

    @SerializedName("tutorial_url")
    var tutorialUrl: String? = null
}
