/*
 * Fills the home flipper's adapter with up to five recent recognitions from
 * RecognizeHistoryManager, then sets showHomeMsg to whether any were found.
 */
package com.tencent.qqmusicrecognition.bussiness.recognize

import android.widget.ArrayAdapter
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager
import com.tencent.qqmusicrecognition.bussiness.home.HomeMsgItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The listen tab's message bar: the songs last recognised on this device, one line each, shown in
 * the tab's flipper while there are any.
 */
class HomeMsgRepo {
    val showHomeMsg = MutableLiveData<Boolean>(false)

    var homeMsgAdapter: ArrayAdapter<HomeMsgItem>? = null

    fun fetchHomeMsg() {
        // A fresh main-thread scope, so the adapter and LiveData are updated on the main thread;
        // the scope is tied to no lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            val songs = try {
                RecognizeHistoryManager.getHistoryList().take(MAX_ITEMS)
            } catch (e: Exception) {
                // A failing history read is treated as no history, which hides the bar.
                Logger.e(TAG, "[fetchHomeMsg] ", e)
                emptyList()
            }
            // While no adapter is set, only showHomeMsg is updated.
            homeMsgAdapter?.let { adapter ->
                adapter.clear()
                adapter.addAll(songs.map { HomeMsgItem(it.name(), it.singerName) })
            }
            showHomeMsg.value = songs.isNotEmpty()
        }
    }

    companion object {
        private const val TAG = "HomeMsgRepo"
        private const val MAX_ITEMS = 5
    }
}
