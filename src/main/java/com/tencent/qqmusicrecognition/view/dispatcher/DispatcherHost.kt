package com.tencent.qqmusicrecognition.view.dispatcher

/**
 * The activity that runs the dispatcher handlers one after another.
 */
interface DispatcherHost {
    /** Passes control to the next handler. */
    fun next()
}
