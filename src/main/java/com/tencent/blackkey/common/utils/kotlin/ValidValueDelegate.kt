package com.tencent.blackkey.common.utils.kotlin

import kotlin.reflect.KProperty

/**
 * A read-only delegate that runs initializer until it gives a value other than invalid and keeps
 * that one; until then (or while it throws) reads get the default.
 */
class ValidValueDelegate<T>(private val default: T, private val invalid: T?, private val initializer: () -> T) {
    @Volatile
    private var value: Any? = UNSET

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val current = value
        if (current !== UNSET) {
            @Suppress("UNCHECKED_CAST")
            return current as T
        }
        val computed = try {
            initializer()
        } catch (e: Exception) {
            return default
        }
        if (computed == invalid) {
            return default
        }
        value = computed
        return computed
    }

    private object UNSET
}
