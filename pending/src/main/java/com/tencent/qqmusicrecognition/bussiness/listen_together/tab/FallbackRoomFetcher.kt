package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo
import kotlinx.coroutines.CoroutineScope

/**
 * ListenTabViewModel.onClickCoupleItem 中的第二个 fetcher lambda
 */
internal val fetchFallbackRoom: suspend CoroutineScope.() -> ChatRoomInfo? = {
    ListenRepository.fetchChatRoom()
}
