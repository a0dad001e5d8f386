package com.tencent.qqmusicrecognition.recognize

/**
 * One chunk of recorded PCM on its way through the recognition pipeline. Packages are taken from a
 * small pool by [obtain] and go back to it by [recycle].
 */
class AudioPackage private constructor() {
    private var data: ByteArray? = null
    private var size = 0

    fun getData(): ByteArray? = data

    fun getSize(): Int = size

    fun recycle() {
        data = null
        size = 0
        synchronized(pool) {
            if (pool.size < MAX_POOL) {
                pool.add(this)
            }
        }
    }

    companion object {
        private const val MAX_POOL = 16
        private val pool = ArrayList<AudioPackage>()

        fun obtain(data: ByteArray, size: Int): AudioPackage {
            val pkg = synchronized(pool) { if (pool.isEmpty()) AudioPackage() else pool.removeAt(pool.size - 1) }
            pkg.data = data
            pkg.size = size
            return pkg
        }
    }
}
