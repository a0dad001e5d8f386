package com.tencent.qqmusicrecognition.bussiness.mine

import com.tencent.qqmusicrecognition.bussiness.scout.data.ScoutBoostRepository
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function requesting the first 3 of the user's boosted songs; the scope argument is never
 * used.
 */
class ScoutRefreshSuspend : suspend (CoroutineScope) -> List<ScoutSongInfo>? {

    // Any failure yields null instead of propagating.
    override suspend fun invoke(scope: CoroutineScope): List<ScoutSongInfo>? {
        return try {
            ScoutBoostRepository.getMyScoutBoost(0, 3)
        } catch (e: Throwable) {
            null
        }
    }
}
