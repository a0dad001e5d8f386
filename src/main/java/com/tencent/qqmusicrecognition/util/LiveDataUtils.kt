package com.tencent.qqmusicrecognition.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object LiveDataUtils {
    /**
     * Pairs the two sources' values: a pair goes out each time both have given a new value since
     * the last pair, made of the latest value of each.
     */
    fun <A, B> zip(first: LiveData<A>, second: LiveData<B>): LiveData<Pair<A, B>> {
        val result = MediatorLiveData<Pair<A, B>>()
        var a: A? = null
        var b: B? = null
        var hasA = false
        var hasB = false
        fun emit() {
            if (hasA && hasB) {
                hasA = false
                hasB = false
                @Suppress("UNCHECKED_CAST")
                result.value = Pair(a as A, b as B)
            }
        }
        result.addSource(first) { a = it; hasA = true; emit() }
        result.addSource(second) { b = it; hasB = true; emit() }
        return result
    }
}
