/*
 * Saves lists of song ids as JSON strings in local key-value storage, each under a key the caller
 * chooses, and reads them back. Reading never throws: a missing key or any failure gives an empty
 * list. The object also listens on the default event bus and removes the "scout_dislike" entry
 * when it receives message type 101.
 */
package com.tencent.qqmusicrecognition.persistent

import com.google.gson.reflect.TypeToken
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.utils.GsonHelper
import com.tencent.qqmusicrecognition.events.DefaultEventBus
import com.tencent.qqmusicrecognition.events.TypedBusMessage
import com.tencent.qqmusicrecognition.utils.storage.LocalStorage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object SongListProviders {
    /**
     * Registration happens when the object is first accessed, so bus messages posted before any
     * use of SongListProviders are not delivered here.
     */
    init {
        DefaultEventBus.register(this)
    }

    @JvmStatic
    fun saveSongs(type: String, ids: List<Long>): Boolean {
        val contentJ = GsonHelper.toJson(ids)
        // The boolean from putString is passed back, so callers can tell whether the write
        // succeeded.
        return LocalStorage.putString(type, contentJ)
    }

    @JvmStatic
    fun fetchSongs(type: String): List<Long> {
        return try {
            val kv = LocalStorage.mmkv()
            val json = kv.decodeString(type, null)
            if (json != null) {
                val listType = TypeToken.getParameterized(List::class.java, Long::class.javaObjectType).type
                val localHistoryInfo =
                    GsonHelper.fromJson<Any>(json, listType) as MutableList<Double>
                localHistoryInfo
                    .map { it.toLong() }
                    .toMutableList()
            } else {
                mutableListOf()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "[fetch] load local history list failed, exception: ", e)
            mutableListOf()
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutMessage(event: TypedBusMessage) {
        when(event.mType) {
            /**
             * 注销登录
             */
            101 -> {
                val kv = LocalStorage.mmkv()
                // Only this key is removed, and lists stored under other keys through saveSongs
                // stay in storage.
                kv.removeValueForKey("scout_dislike")
            }
        }
    }

    private const val TAG = "SongProviders"
}
