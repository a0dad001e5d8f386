package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import androidx.databinding.ObservableField
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo2
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.BaseListenData

/**
 * A room as a row of the rooms tab: the texts its row shows, observed by the row's binding.
 */
class ChatRoomInfoForTab : ChatRoomInfo(), BaseListenData {
    val roomName = ObservableField<String>()
    @JvmField
    val itemSubtitle = ObservableField<String>()
    @JvmField
    val curPlay = ObservableField<String>()
    @JvmField
    val latestMsg = ObservableField<String>()
    @JvmField
    val itemBadge = ObservableField<String>()

    var lastReadMessage: ChatMessage? = null
    var unreadCount: Int = 0
    var isMute: Boolean = false
    var isNewRoom: Boolean = false
    /** The members whose avatars the row shows. */
    val memberAvatarInfoList = ObservableField<List<PersonInfo2>>()
    var listenSongInfo: ListenSongInfo? = null
    var bacResName: String? = null
    /** The number of the newest message stored for this room. */
    var lastInsertMsgNo: Int? = null

    /** Shows [persons] as the row's member avatars. */
    fun onPersonsChanged(persons: List<PersonInfo2>) {
        memberAvatarInfoList.set(persons)
    }
}
