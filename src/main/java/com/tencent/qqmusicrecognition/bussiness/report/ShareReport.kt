package com.tencent.qqmusicrecognition.bussiness.report

import com.tencent.component.song.SongInfo

/** A song shared to [shareTo] (weixin, pyq, mqq, qzone, sinawb) with share type [shareType]. */
class ShareReport(
    val shareTo: String,
    val shareType: Int,
    val song: SongInfo
) : BaseReport("share") {
    override val data: Map<String, String>
        get() = mapOf("shareto" to shareTo, "sharetype" to shareType.toString(),
            "songid" to song.id.toString(), "mid" to (song.mid ?: ""))
}
