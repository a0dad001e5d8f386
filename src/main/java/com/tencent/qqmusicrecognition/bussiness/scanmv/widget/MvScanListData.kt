package com.tencent.qqmusicrecognition.bussiness.scanmv.widget

/** One MV in the scan result list. */
data class MvScanListData(
    val id: String,
    val vid: String,
    val cover: String,
    val title: String,
    val singer: String,
    val score: Float,
    val similarity: Float
)
