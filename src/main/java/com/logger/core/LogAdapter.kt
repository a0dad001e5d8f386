package com.logger.core

/**
 * Where the log library writes besides the console: LogManager hands each message that
 * [isLoggable] accepts to [log], and [flush] when the process must not lose what is buffered.
 */
interface LogAdapter {
    fun isLoggable(priority: Int): Boolean

    fun log(priority: Int, tag: String?, message: String)

    fun flush()
}
