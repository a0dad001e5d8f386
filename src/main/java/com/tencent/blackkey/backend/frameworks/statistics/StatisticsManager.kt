package com.tencent.blackkey.backend.frameworks.statistics

import android.content.Context
import com.tencent.blackkey.common.log.Logger
import java.io.File
import java.io.IOException

/**
 * The queue of reports (one JSON item each) not yet taken by the server. The queue is kept in the
 * config's storage, so reports survive a restart; a batch leaves the queue only when the sender
 * says the server took it, and one batch is in flight at a time.
 */
class StatisticsManager(private val context: Context, private val config: StatisticsManagerConfig) {

    private val pending = ArrayList<String>()

    private var sending = false

    private val file: File by lazy { config.getStorage(context).getFile(FILE_NAME) }

    init {
        try {
            if (file.isFile) {
                pending.addAll(file.readLines().filter { it.isNotEmpty() })
            }
        } catch (e: IOException) {
            Logger.e(TAG, "[init] failed to read pending reports", e)
        }
    }

    /**
     * Queues one report; sendNow sends the queue at once, else it goes with the next flush.
     */
    fun enqueue(item: String, sendNow: Boolean) {
        synchronized(pending) {
            pending.add(item)
            try {
                save()
            } catch (e: IOException) {
                Logger.e(TAG, "[enqueue] failed to keep the report", e)
            }
        }
        if (sendNow) {
            sendNow()
        }
    }

    /**
     * Writes the queue to storage and sends it.
     */
    @Throws(IOException::class)
    fun flush() {
        synchronized(pending) {
            save()
        }
        sendNow()
    }

    /**
     * Sends what is queued as one batch, unless a batch is already on its way.
     */
    fun sendNow() {
        val batch: List<String>
        synchronized(pending) {
            if (sending || pending.isEmpty()) {
                return
            }
            sending = true
            batch = ArrayList(pending)
        }
        val content = batch.joinToString(separator = ",", prefix = "[", postfix = "]")
        config.sender.send(context, content, object : Sender.Callback {
            override fun onSuccess() {
                synchronized(pending) {
                    // Items queued while the batch was on its way stay for the next one.
                    repeat(batch.size) { pending.removeAt(0) }
                    sending = false
                    try {
                        save()
                    } catch (e: IOException) {
                        Logger.e(TAG, "[onSuccess] failed to keep the queue", e)
                    }
                }
            }

            override fun onFailure() {
                Logger.w(TAG, "[sendNow] ${batch.size} reports not taken, kept for the next send")
                synchronized(pending) {
                    sending = false
                }
            }
        })
    }

    @Throws(IOException::class)
    private fun save() {
        file.writeText(pending.joinToString(separator = "\n"))
    }

    companion object {
        private const val TAG = "StatisticsManager"
        private const val FILE_NAME = "pending_reports"
    }
}
