package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.AdapterNotifyHelper.DispatchUpdatesCoroutine
import com.tencent.qqmusicrecognition.extensions.ExceptionHandlerElement
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cg
import kotlinx.coroutines.launch

internal class BuildTabListJob(private val model: ListenTabViewModel) {
    suspend operator fun invoke() {
        val newList = ListenTabViewModel.buildListenTabList(model)
        val oldList = model.listenTabList
        // With no previous list (null or empty) there is nothing to diff against, so the adapter
        // gets a full refresh instead.
        if (oldList != null && (!oldList.isEmpty())) {
            val diffResult = ListenTabViewModel.diffTabList(model, oldList, newList)
            val adapterNotifyHelper = model.getAdapterNotifyHelper()
            // Dispatch the diff result to the adapter on the main thread
            CoroutineScope(cg.d(null).plus(Dispatchers.Main.immediate).plus(ExceptionHandlerElement(CoroutineExceptionHandler.Key, null))).launch(block = DispatchUpdatesCoroutine(null, adapterNotifyHelper, newList, diffResult))
        } else {
            model.getAdapterNotifyHelper().notifyDataSetChanged(newList)
        }
        // Both branches store the new list, so it becomes the baseline for the next diff.
        model.listenTabList = newList
    }
}
