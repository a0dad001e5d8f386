package com.tencent.qqmusicrecognition.bussiness.report

/**
 * A share of any content: where to ([shareTo], "copy" for a copied link), the sheet's content
 * type, the content's id, its kind ([contentType]: song, mv, radio, weblink) and the song's id.
 */
class ShareReportCommon(
    val shareTo: String,
    val shareType: String,
    val rId: String,
    val contentType: String,
    val songId: String
) : BaseReport("share") {
    override val data: Map<String, String>
        get() = mapOf("shareto" to shareTo, "sharetype" to shareType, "rid" to rId,
            "contenttype" to contentType, "songid" to songId)
}
