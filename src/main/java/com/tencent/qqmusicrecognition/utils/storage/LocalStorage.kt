package com.tencent.qqmusicrecognition.utils.storage

import com.tencent.blackkey.platform.AppContext
import com.tencent.mmkv.MMKV

/**
 * The app's local key-value store: the default MMKV store, opened under the app's files folder on
 * first use.
 */
object LocalStorage {

    @JvmStatic
    fun mmkv(): MMKV {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(AppContext.get())
        }
        return MMKV.defaultMMKV()
    }

    @JvmStatic
    fun putString(key: String, value: String): Boolean = mmkv().encode(key, value)
}
