/*
 * Sends log calls to the native xlog appender, which writes into one directory per day under
 * logDir and keeps a separate cache directory for each process. The constructor first deletes old
 * day directories, then loads the native libraries and opens the appender. If any of that throws,
 * a debug build rethrows the error, while a release build reports it and falls back to Dummy, so
 * log and flush can still be called. isLoggable filters by priority, and log maps each Android
 * priority to the matching LogImp method.
 */
package com.tencent.blackkey.common.logging

import android.os.Process
import android.util.Log
import com.logger.core.LogAdapter
import com.tencent.blackkey.common.frameworks.crash.CrashHandler
import com.tencent.blackkey.common.utils.PathUtils
import com.tencent.mars.xlog.Log.LogImp
import com.tencent.mars.xlog.Xlog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class XLogAdapter constructor(
    private val logDir: File,
    private val debug: Boolean,
    processName: String
) : LogAdapter {
    private val cleanLogAfterHowManyDays = 7
    /**
     * Names are zero-padded year-month-day, so comparing two names as plain strings orders them by
     * date.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val logImp: LogImp

    init {
        try {
            // Pruning runs before the appender opens, and its failure is only logged so that
            // construction continues.
            clearOldLogs()
        } catch (e: Throwable) {
            Log.e(TAG, "failed to clearOldLogs", e)
        }

        logImp = try {
            System.loadLibrary("c++_shared")
            System.loadLibrary("marsxlog")

            // The day directory is fixed at construction, so a process that runs past midnight
            // keeps writing into its starting day's directory.
            val logPath = PathUtils.join(logDir.absolutePath, dateFormat.format(Date()))
            val cachePath = PathUtils.join(logDir.absolutePath, "cache", processName)

            Xlog.appenderOpen(
                1,
                0,
                cachePath,
                logPath,
                processName.replace(":", "_"),
                0,
                "4d9ce6ca1d8ad81f4df428f697c0faa5abc1566b16e0d32dfa2836a050841aa07cec55e70366a637e0ee123036c13bca51001ec64088c4e642d01834d53eadf0"
            )

            Xlog.setConsoleLogOpen(debug)
            // Xlog() becomes logImp only if every step above succeeded.
            Xlog()
        } catch (e: Throwable) {
            if (debug) {
                throw e
            } else {
                CrashHandler.reportCatchedException(Thread.currentThread(), e, "XLog")
            }

            // Reached only in release builds, since debug builds rethrow above.
            Dummy()
        }
    }

    override fun isLoggable(priority: Int): Boolean {
        return if (debug) {
            // For example, VERBOSE (2) is rejected in both modes, while DEBUG (3) passes only in
            // debug.
            priority >= Log.DEBUG
        } else {
            priority >= Log.INFO
        }
    }

    override fun log(priority: Int, tag: String?, message: String) {
        val t = tag ?: ""
        val threadName = Thread.currentThread().name
        // The thread name goes into the filename slot, and function, line and main-thread id are
        // sent empty or zero. ASSERT logs at fatal level, and unknown priorities log as INFO.
        when (priority) {
            Log.ASSERT -> logImp.logF(t, threadName, "", 0, Process.myPid(), Thread.currentThread().id, 0, message)
            Log.DEBUG -> logImp.logD(t, threadName, "", 0, Process.myPid(), Thread.currentThread().id, 0, message)
            Log.INFO -> logImp.logI(t, threadName, "", 0, Process.myPid(), Thread.currentThread().id, 0, message)
            Log.WARN -> logImp.logW(t, threadName, "", 0, Process.myPid(), Thread.currentThread().id, 0, message)
            Log.ERROR -> logImp.logE(t, threadName, "", 0, Process.myPid(), Thread.currentThread().id, 0, message)
            Log.VERBOSE -> logImp.logV(t, threadName, "", 0, Process.myPid(), Thread.currentThread().id, 0, message)
            else -> logImp.logI(t, threadName, "", 0, Process.myPid(), Thread.currentThread().id, 0, message)
        }
    }

    override fun flush() {
        // When logImp is Dummy, this does nothing.
        logImp.appenderFlush(true)
    }

    // Deletes dated log directories older than cleanLogAfterHowManyDays.
    private fun clearOldLogs() {
        val oldFiles = logDir.listFiles()?.filter {
            if (it.isDirectory) {
                val dateName = it.name
                // 7 * 86,400,000 = 604,800,000 ms, which fits in an Int. A directory named exactly
                // seven days ago is kept. A non-date name such as "cache" sorts after any
                // digit-leading date, so it is kept too.
                val deadline = dateFormat.format(Date(System.currentTimeMillis() - cleanLogAfterHowManyDays * 1000 * 60 * 60 * 24))
                dateName < deadline
            } else {
                false
            }
        } ?: return

        oldFiles.forEach {
            it.deleteRecursively()
        }
    }

    /**
     * Fallback whose methods discard everything; getLogLevel reports 0.
     */
    class Dummy : LogImp {
        override fun appenderClose() {

        }

        override fun appenderFlush(isSync: Boolean) {

        }

        override fun getLogLevel(): Int {
            return 0
        }

        override fun logD(tag: String?, filename: String?, funcname: String?, line: Int, pid: Int, tid: Long, maintid: Long, log: String?) {

        }

        override fun logE(tag: String?, filename: String?, funcname: String?, line: Int, pid: Int, tid: Long, maintid: Long, log: String?) {

        }

        override fun logF(tag: String?, filename: String?, funcname: String?, line: Int, pid: Int, tid: Long, maintid: Long, log: String?) {

        }

        override fun logI(tag: String?, filename: String?, funcname: String?, line: Int, pid: Int, tid: Long, maintid: Long, log: String?) {

        }

        override fun logV(tag: String?, filename: String?, funcname: String?, line: Int, pid: Int, tid: Long, maintid: Long, log: String?) {

        }

        override fun logW(tag: String?, filename: String?, funcname: String?, line: Int, pid: Int, tid: Long, maintid: Long, log: String?) {

        }

    }

    companion object {
        private const val TAG = "XLogAdapter"
    }
}
