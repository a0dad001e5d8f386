package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders

/** The title over the user's rooms; [isEmptyRoom]: the user has none yet (the title offers to create one). */
data class ListenUserTitle(@JvmField val isEmptyRoom: Boolean) : BaseListenData

/** The title over the official rooms. */
object ListenOfficialTitle : BaseListenData
