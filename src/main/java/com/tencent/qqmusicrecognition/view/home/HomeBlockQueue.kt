package com.tencent.qqmusicrecognition.view.home

/**
 * Jobs for the home screen that wait until the user guide has been shown (a link found on the
 * clipboard, say); whoever closes the guide runs and clears them.
 */
object HomeBlockQueue {
    val pendingBlocks: MutableList<() -> Unit> = mutableListOf()
}
