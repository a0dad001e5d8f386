package com.tencent.blackkey.backend.frameworks.share

import android.graphics.Bitmap
import com.tencent.blackkey.backend.frameworks.share.entity.ShareDestination
import com.tencent.blackkey.backend.frameworks.share.statistics.Report

/**
 * What ShareHub sends: the destination, the kind of content, its texts, links and picture, and
 * the report made once it is shared.
 */
interface IShareData {
    val destination: ShareDestination
    val mediaType: MediaType
    val report: Report
    val streamingUrl: String?
    val content: String
    val title: String
    val description: String
    val webPageUrl: String
    val thumbnail: String

    /** The picture as the destination gets it, from the loaded [input]. */
    fun bitmapTransform(input: Bitmap): Bitmap
}
