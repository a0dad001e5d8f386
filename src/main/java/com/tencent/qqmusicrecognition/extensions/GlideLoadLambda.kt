/*
 * Wraps a view, resource id and URL as a function that, given a Glide RequestManager, passes all
 * three to loadPlaceholder.
 */
package com.tencent.qqmusicrecognition.extensions

import android.view.View
import com.bumptech.glide.RequestManager

class GlideLoadLambda(private val view: View, private val resId: Int, private val url: String) : (RequestManager) -> Unit {
    override fun invoke(requestManager: RequestManager) {
        requestManager.loadPlaceholder(resId, url, view)
    }
}
