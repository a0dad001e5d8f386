package com.tencent.qqmusicrecognition.bussiness.player.item.model

/** One cell of a radio strip: the radio's name, id, description, cover and listen count. */
class CellItemData(
    val name: String?,
    val id: Int?,
    val desc: String?,
    val pic: String?,
    val radioListenCount: Long?
)
