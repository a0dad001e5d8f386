/*
 * Rebuilds the listen tab list from the view model and pushes it to the adapter. A non-empty
 * previous list is diffed so that only the changes are dispatched; otherwise the adapter gets a
 * full refresh. The new list then becomes the stored list.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.extensions.GlobalExceptionHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class BuildTabListJob(private val model: ListenTabViewModel) {
    suspend operator fun invoke() {
        val newList = model.buildListenTabList()
        val oldList = model.listenTabList
        // A null or empty old list gives nothing to diff against, so first loads take the
        // full-refresh path on the current thread.
        if (oldList != null && (!oldList.isEmpty())) {
            val diffResult = model.diffTabList(oldList, newList)
            val adapterNotifyHelper = model.adapterNotifyHelper
            // Dispatch the diff result to the adapter on the main thread
            CoroutineScope(SupervisorJob(null).plus(Dispatchers.Main.immediate).plus(GlobalExceptionHandler(CoroutineExceptionHandler.Key, null))).launch { adapterNotifyHelper.dispatchUpdates(diffResult, newList) }
        } else {
            model.adapterNotifyHelper.notifyDataSetChanged(newList)
        }
        // Stored right after launching, without waiting for the main-thread dispatch, so the next
        // run diffs against this list.
        model.listenTabList = newList
    }
}
