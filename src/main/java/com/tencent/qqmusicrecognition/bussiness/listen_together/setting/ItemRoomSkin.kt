package com.tencent.qqmusicrecognition.bussiness.listen_together.setting

/** A skin the room may take: its picture and whether it is picked. */
class ItemRoomSkin(@JvmField val url: String, @JvmField var selected: Boolean = false)
