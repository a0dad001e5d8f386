/*
 * Removes a favorite through the repository, shows a toast for success or failure, then asks the
 * view model to reload favorites.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast

class RemoveFavoriteCoroutine(private val model: DiscoveryViewModel, private val topId: Int, private val position: Int){
    suspend operator fun invoke(){
        Logger.d("DiscoveryViewModel", "removeFavorite topId = [${topId}], position = [$position]")
        val success = model.discoveryRepository.removeFavorite(topId, position)
        if (!success) {
            toast(R.string.remove_favorite_failure)
        } else {
            toast(R.string.remove_favorite_success)
        }
        // The reload runs after either outcome, so the list is reread even when the removal fails.
        model.refreshFavorite()
    }
}
