package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

/**
 * Hands the tab's events (an id and a payload) to its listeners; the last payload stays in
 * [currentPayload], so the tab can send it again when it shows.
 */
class TabEventDispatcher {
    @JvmField
    var currentPayload: Any? = null

    private val listeners = mutableListOf<(Int, Any?) -> Unit>()

    fun addListener(listener: (Int, Any?) -> Unit) {
        listeners += listener
    }

    fun dispatch(event: Int, payload: Any?) {
        currentPayload = payload
        listeners.toList().forEach { it(event, payload) }
    }
}
