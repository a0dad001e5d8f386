package com.tencent.qqmusicrecognition.base.loading

/**
 * What a screen's loading indicator shows.
 */
sealed class LoadingState {
    /** Nothing is loading. */
    object IdleState : LoadingState()

    /** Loading with [message]; [onCancel] runs when the user cancels it. */
    class LoadingWithMessage(val message: String, val onCancel: (() -> Unit)? = null) : LoadingState()
}
