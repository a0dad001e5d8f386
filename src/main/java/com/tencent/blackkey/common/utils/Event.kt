package com.tencent.blackkey.common.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A list of listeners that dispatch runs a block for, in the order they registered.
 */
class Event<T> : IEvent<T> {
    private val listeners = CopyOnWriteArrayList<T>()

    override fun register(listener: T) {
        listeners.addIfAbsent(listener)
    }

    override fun unregister(listener: T) {
        listeners.remove(listener)
    }

    fun dispatch(block: (T) -> Unit) {
        listeners.forEach { block(it) }
    }

    /**
     * The listeners registered now, in registration order.
     */
    val items: List<T>
        get() = listeners.toList()
}
