package com.tencent.blackkey.common.utils.kotlin

import kotlin.reflect.KProperty

/**
 * A read-only delegate that runs initializer until it gives a non-empty string and keeps that one;
 * while it gives an empty one (or throws), reads get the default.
 */
class NotEmptyValueDelegate(private val default: String, private val initializer: () -> String) {
    @Volatile
    private var value: String? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        value?.let { return it }
        val computed = try {
            initializer()
        } catch (e: Exception) {
            ""
        }
        return if (computed.isEmpty()) {
            default
        } else {
            value = computed
            computed
        }
    }
}
