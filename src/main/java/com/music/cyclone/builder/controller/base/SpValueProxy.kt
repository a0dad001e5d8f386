package com.music.cyclone.builder.controller.base

import com.lordaren.cyclone.builder.controller.base.ValueProxy
import com.lordaren.cyclone.cache.CycloneSP

/**
 * A long kept in the network layer's shared preferences under [key] (0 when unset).
 */
class SpValueProxy(private val key: String) : ValueProxy<Long> {
    override fun get(): Long = CycloneSP.get().getLong(key, 0L)

    override fun set(t: Long) {
        CycloneSP.get().setLong(key, t)
    }
}
