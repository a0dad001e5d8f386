package com.tencent.qqmusicrecognition.bussiness.recognize

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger

/**
 * The listen tab's entrance to a sharing campaign: it shows only while a campaign is configured,
 * and no configuration is served here, so it stays hidden.
 */
class AdEntrance {
    val showShareNewEntrance = MutableLiveData<Boolean>(false)

    suspend fun loadShareNewEntrance() {
        showShareNewEntrance.value = false
    }

    fun onLoadFailed(throwable: Throwable) {
        Logger.e(TAG, "[onLoadFailed] ", throwable)
        showShareNewEntrance.value = false
    }

    fun onShareEntranceClick(activity: Activity) {
        Logger.i(TAG, "[onShareEntranceClick] ${activity.localClassName}")
    }

    companion object {
        private const val TAG = "AdEntrance"
    }
}
