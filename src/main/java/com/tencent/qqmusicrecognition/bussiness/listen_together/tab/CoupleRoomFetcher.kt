package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType
import kotlinx.coroutines.CoroutineScope

/**
 * ListenTabViewModel.onClickCoupleItem 中获取 Couple 类型房间的 fetcher lambda
 */
internal val fetchCoupleRoom: suspend CoroutineScope.() -> ChatRoomInfo = {
    ListenRepository.fetchChatRoomByType(RoomType.Couple)
}
