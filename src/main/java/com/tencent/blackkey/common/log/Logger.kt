/*
 * Formats a message, then writes the same text to both Android's log and LogManager at one
 * priority; every named helper below reduces to one of the v/d/i/w/e calls, and the nested handler
 * chains into the saved defaultHandler.
 */
package com.tencent.blackkey.common.log

import android.util.Log
import com.logger.core.LogManager

/**
 * The app's one logger. It writes through android.util.Log and the log library's adapter (LogManager);
 * a message with arguments is a format string.
 * Java callers reach it as Logger.i(..), Logger.Companion.i(..) or Logger.INSTANCE.i(..).
 */
class Logger private constructor() {

    companion object {
        @JvmField
        val INSTANCE: Companion = this

        /**
         * The handler that was installed before [UncaughtHandler]; it gets every uncaught exception
         * after the log has it.
         */
        @JvmField
        var defaultHandler: Thread.UncaughtExceptionHandler? = null

        /**
         * Returns the message untouched when there are no arguments, so a literal percent sign is
         * printed as is; a format that doesn't fit its arguments falls back to the raw message and
         * the joined arguments, e.g. "%d" with "x" gives "%d x".
         */
        private fun format(msg: String?, args: Array<out Any?>): String {
            if (msg == null) return "null"
            if (args.isEmpty()) return msg
            return try {
                String.format(msg, *args)
            } catch (e: Exception) {
                msg + " " + args.joinToString()
            }
        }

        private fun write(priority: Int, tag: String?, msg: String?, t: Throwable?) {
            // With a throwable the stack trace follows the message on a new line and a null
            // message becomes empty; without one, a null message prints as "null".
            val text = if (t == null) msg ?: "null" else (msg ?: "") + "\n" + Log.getStackTraceString(t)
            // Android's log gets an empty tag for null, while LogManager receives the tag as
            // given.
            Log.println(priority, tag ?: "", text)
            LogManager.println(priority, tag, text)
        }

        @JvmStatic fun v(tag: String?, msg: String?, vararg args: Any?) = write(Log.VERBOSE, tag, format(msg, args), null)
        @JvmStatic fun d(tag: String?, msg: String?, vararg args: Any?) = write(Log.DEBUG, tag, format(msg, args), null)
        @JvmStatic fun i(tag: String?, msg: String?, vararg args: Any?) = write(Log.INFO, tag, format(msg, args), null)
        @JvmStatic fun w(tag: String?, msg: String?, vararg args: Any?) = write(Log.WARN, tag, format(msg, args), null)
        @JvmStatic fun e(tag: String?, msg: String?, vararg args: Any?) = write(Log.ERROR, tag, format(msg, args), null)

        /**
         * These overloads pass the message unformatted, so format specifiers in it are printed
         * literally.
         */
        @JvmStatic fun d(tag: String?, msg: String?, t: Throwable?) = write(Log.DEBUG, tag, msg, t)
        @JvmStatic fun i(tag: String?, msg: String?, t: Throwable?) = write(Log.INFO, tag, msg, t)
        @JvmStatic fun w(tag: String?, msg: String?, t: Throwable?) = write(Log.WARN, tag, msg, t)
        @JvmStatic fun e(tag: String?, msg: String?, t: Throwable?) = write(Log.ERROR, tag, msg, t)
        @JvmStatic fun e(tag: String?, t: Throwable?) = write(Log.ERROR, tag, null, t)
        /**
         * Unlike e(tag, msg, t), this one formats the message with its arguments before attaching
         * the trace.
         */
        @JvmStatic fun e(tag: String?, t: Throwable?, msg: String?, vararg args: Any?) = write(Log.ERROR, tag, format(msg, args), t)

        @JvmStatic fun debug(tag: String?, msg: String?, vararg args: Any?) = d(tag, msg, *args)
        @JvmStatic fun info(tag: String?, msg: String?, vararg args: Any?) = i(tag, msg, *args)
        @JvmStatic fun warn(tag: String?, msg: String?, vararg args: Any?) = w(tag, msg, *args)
        /**
         * log passes no arguments, so its message is never treated as a format.
         */
        @JvmStatic fun log(tag: String?, msg: String?) = i(tag, msg)
        @JvmStatic fun error(tag: String?, msg: String?, vararg args: Any?) = e(tag, msg, *args)
        @JvmStatic fun error(tag: String?, t: Throwable?, msg: String?, vararg args: Any?) = e(tag, t, msg, *args)
        @JvmStatic fun exception(tag: String?, t: Throwable?) = e(tag, t)
        @JvmStatic fun exception(tag: String?, msg: String?, t: Throwable?) = e(tag, msg, t)
        /**
         * Both argument orders of exception yield the same entry.
         */
        @JvmStatic fun exception(tag: String?, t: Throwable?, msg: String?) = e(tag, msg, t)
        @JvmStatic fun logWithThrowable(tag: String?, t: Throwable?, msg: String?) = e(tag, msg, t)
        @JvmStatic fun logFailure(tag: String?, t: Throwable?, msg: String?) = e(tag, msg, t)
        @JvmStatic fun logThrowable(tag: String?, t: Throwable?) = e(tag, t)
        @JvmStatic fun printException(tag: String?, t: Throwable?) = e(tag, t)
        @JvmStatic fun printStackTrace(t: Throwable?, tag: String?) = e(tag, t)
        @JvmStatic fun c(tag: String?, t: Throwable?) = e(tag, t)

        /**
         * Logs an uncaught exception and flushes the log before the previous handler ends the process.
         */
        object UncaughtHandler : Thread.UncaughtExceptionHandler {
            override fun uncaughtException(t: Thread, e: Throwable) {
                Logger.e("UncaughtHandler", e, "uncaught exception on thread: %s", t.name)
                LogManager.flush()
                // When defaultHandler is null, the exception is only logged and flushed; nothing
                // else handles it here.
                Logger.defaultHandler?.uncaughtException(t, e)
            }
        }
    }
}
