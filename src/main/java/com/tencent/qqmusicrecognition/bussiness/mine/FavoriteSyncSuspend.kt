package com.tencent.qqmusicrecognition.bussiness.mine

import com.tencent.qqmusicrecognition.bussiness.favorite.FavoriteRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function returning the favorite count; the scope argument is never
 * used.
 */
class FavoriteSyncSuspend : suspend (CoroutineScope) -> Int? {

    // Any failure yields null instead of propagating.
    override suspend fun invoke(scope: CoroutineScope): Int? {
        return try {
            FavoriteRepository.favoriteCount()
        } catch (e: Throwable) {
            null
        }
    }
}
