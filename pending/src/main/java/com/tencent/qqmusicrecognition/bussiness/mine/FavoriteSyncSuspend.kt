package com.tencent.qqmusicrecognition.bussiness.mine

import com.tencent.qqmusicrecognition.bussiness.favorite.FavoriteRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function returning the favorite count as an untyped value; the scope argument is never
 * used.
 */
class FavoriteSyncSuspend : suspend (CoroutineScope) -> Any? {

    // Any failure yields null instead of propagating.
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return try {
            FavoriteRepository.favoriteCount()
        } catch (e: Throwable) {
            null
        }
    }
}
