package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository

class SyncPersonIdsLaunch(private val info: ChatRoomInfoForTab) {
    suspend operator fun invoke() {
        ListenRepository.syncPersonInfo(info.persons.map { it.personId })
    }
}
