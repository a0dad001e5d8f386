package com.tencent.qqmusicrecognition.bussiness.search

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.blackkey.common.log.Logger

/**
 * A vertical LinearLayoutManager that survives a layout pass over an adapter whose items changed
 * without a notification (RecyclerView's "Inconsistency detected"): the pass is logged and skipped.
 */
class FixedLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logger.e("FixedLinearLayoutManager", "onLayoutChildren", e)
        }
    }
}
