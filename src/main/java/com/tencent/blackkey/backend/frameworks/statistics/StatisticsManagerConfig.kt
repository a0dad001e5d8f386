package com.tencent.blackkey.backend.frameworks.statistics

import android.content.Context
import com.tencent.blackkey.storage.Storage

/**
 * How the statistics manager sends its batches and where it keeps the reports not yet sent.
 */
abstract class StatisticsManagerConfig {
    abstract val sender: Sender

    abstract fun getStorage(context: Context): Storage
}
