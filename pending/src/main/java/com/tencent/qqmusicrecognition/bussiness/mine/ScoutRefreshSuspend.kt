package com.tencent.qqmusicrecognition.bussiness.mine

import com.tencent.qqmusicrecognition.bussiness.scout.data.ScoutBoostRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function requesting the scout boost list with count 3; the scope argument is never used,
 * and callers receive Any?.
 */
class ScoutRefreshSuspend : suspend (CoroutineScope) -> Any? {

    // Any failure yields null instead of propagating; the first parameter keeps its default.
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return try {
            ScoutBoostRepository.getScoutBoostList(count = 3)
        } catch (e: Throwable) {
            null
        }
    }
}
