package com.tencent.qqmusicrecognition.bussiness.radio.danmu

/** A comment to fly over the radio's cover: the writer's avatar and nick, the text and its kind. */
data class DanmuEntity(
    val avatar: String?,
    val nick: String?,
    val content: String?,
    val type: DanmuType = DanmuType.USER
)
