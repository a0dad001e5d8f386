package com.logger.core

import android.content.Context

/**
 * The log library's entry: the process sets its [LogAdapter] once at start; Logger writes every
 * message through [println].
 */
object LogManager {
    @Volatile
    private var adapter: LogAdapter? = null

    @Volatile
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun setAdapter(adapter: LogAdapter) {
        this.adapter = adapter
    }

    @JvmStatic
    fun println(priority: Int, tag: String?, message: String) {
        val current = adapter ?: return
        if (current.isLoggable(priority)) {
            current.log(priority, tag, message)
        }
    }

    @JvmStatic
    fun flush() {
        adapter?.flush()
    }
}
