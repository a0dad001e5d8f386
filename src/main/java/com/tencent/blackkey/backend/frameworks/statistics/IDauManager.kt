package com.tencent.blackkey.backend.frameworks.statistics

/**
 * Daily-active reporting: user actions that count as activity.
 */
interface IDauManager {
    fun onAction(action: String, data: Map<String, String>)
}
