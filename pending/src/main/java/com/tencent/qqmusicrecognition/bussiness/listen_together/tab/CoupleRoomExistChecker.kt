/*
 * Suspends to fetch ListenRepository's room list and returns true if any room is RoomType.Couple.
 * An empty list gives false, and fetch errors are not caught here.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.ListenRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType

internal class CoupleRoomExistChecker {
    suspend operator fun invoke(): Boolean {
        return ListenRepository.getRoomList().any { it.type == RoomType.Couple }
    }
}
