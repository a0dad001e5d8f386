/*
 * Wraps FavoriteRepository.getFavoriteList(0, 3) as a suspend function value over a
 * CoroutineScope, which it never uses, so callers get the list or null.
 */
package com.tencent.qqmusicrecognition.bussiness.mine

import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.bussiness.favorite.FavoriteRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class FavoriteRefreshSuspend : suspend (CoroutineScope) -> List<SongInfo>? {

    // Any failure other than cancellation yields null instead of propagating.
    override suspend fun invoke(scope: CoroutineScope): List<SongInfo>? {
        return try {
            FavoriteRepository.getFavoriteList(0, 3)
        } catch (e: CancellationException) {
            // Rethrown so a cancelled caller's coroutine stops instead of seeing null.
            throw e
        } catch (e: Throwable) {
            null
        }
    }
}
