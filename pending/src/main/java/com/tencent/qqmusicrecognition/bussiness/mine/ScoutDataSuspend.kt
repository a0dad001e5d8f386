package com.tencent.qqmusicrecognition.bussiness.mine

import com.tencent.qqmusicrecognition.bussiness.scout.data.ScoutBoostRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function returning getMyScoutBoostCount's result as an untyped value; the scope argument
 * is never used.
 */
class ScoutDataSuspend : suspend (CoroutineScope) -> Any? {

    // Any failure yields null instead of propagating.
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return try {
            ScoutBoostRepository.getMyScoutBoostCount()
        } catch (e: Throwable) {
            null
        }
    }
}
