package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import kotlinx.coroutines.CoroutineScope

/**
 * ListenTabViewModel.refreshCoupleInfo 中按 roomId 获取房间信息的 fetcher lambda
 */
internal fun fetchCoupleInfo(roomId: String): suspend CoroutineScope.() -> ChatRoomInfo = {
    ListenRepository.fetchChatRoomById(roomId)
}
