/*
 * Merges two loading flags into one, but only the rank flag decides the result.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.blackkey.common.log.Logger

object RankLoadingCombiner : (Boolean?, Boolean?) -> Boolean {
    override fun invoke(isRadioLoading: Boolean?, isRankLoading: Boolean?): Boolean {
        Logger.d("DiscoveryViewModel",
                " isRadioLoading = [${isRadioLoading}], isRankLoading = [$isRankLoading]")
        // The radio flag is only logged, and a null rank flag counts as not loading.
        return isRankLoading == true
    }
}
