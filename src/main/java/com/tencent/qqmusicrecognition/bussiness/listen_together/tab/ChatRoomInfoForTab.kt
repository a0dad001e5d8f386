package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import androidx.databinding.ObservableField
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo

/**
 * A room as a row of the rooms tab: the texts its row shows, observed by the row's binding.
 */
class ChatRoomInfoForTab : ChatRoomInfo() {
    val roomName = ObservableField<String>()
    @JvmField
    val itemSubtitle = ObservableField<String>()
    @JvmField
    val curPlay = ObservableField<String>()
    @JvmField
    val latestMsg = ObservableField<String>()
    @JvmField
    val itemBadge = ObservableField<String>()
}
