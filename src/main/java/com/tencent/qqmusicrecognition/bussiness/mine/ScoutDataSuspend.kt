package com.tencent.qqmusicrecognition.bussiness.mine

import com.tencent.qqmusicrecognition.bussiness.scout.data.ScoutBoostRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function returning getMyScoutBoostCount's result; the scope argument
 * is never used.
 */
class ScoutDataSuspend : suspend (CoroutineScope) -> Int? {

    // Any failure yields null instead of propagating.
    override suspend fun invoke(scope: CoroutineScope): Int? {
        return try {
            ScoutBoostRepository.getMyScoutBoostCount()
        } catch (e: Throwable) {
            null
        }
    }
}
