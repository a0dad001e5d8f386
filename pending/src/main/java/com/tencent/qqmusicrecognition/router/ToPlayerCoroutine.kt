/*
 * Sets the player's playlist and then starts the given activities, all in one suspending call.
 */
package com.tencent.qqmusicrecognition.router

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusicrecognition.extensions.withResult
import com.tencent.qqmusicrecognition.util.PlaybackController
import kotlinx.coroutines.CoroutineScope

class ToPlayerCoroutine(val scope: CoroutineScope, private val playList: List<*>, private val context: Context, private vararg val params: Pair<Class<*>, Bundle?>) {
    suspend operator fun invoke() {
        // Runs before the activities start; if the withResult call throws, startActivities is not
        // reached.
        withResult {
            Result.success(PlaybackController.setPlayList(playList))
        }
        Router.startActivities(this.context, *params)
    }
}
