/*
 * Applies a new item list to a RecyclerView adapter on the main thread, and only while the
 * lifecycle owner is at least CREATED. Each public method launches its own coroutine and checks
 * the lifecycle state. It then swaps the adapter's backing list through setDataList and fires the
 * matching notification only if that swap succeeded.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusicrecognition.extensions.GlobalExceptionHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 通过协程在主线程通知 adapter 更新数据，
 * 仅当 lifecycleOwner 至少处于 CREATED 状态时才替换数据并刷新界面
 */
class AdapterNotifyHelper(
    private val adapter: RecyclerView.Adapter<*>,
    private val lifecycleOwner: LifecycleOwner
) {

    private fun isLifeCreated(): Boolean {
        // Returns true for CREATED, STARTED and RESUMED, and false for INITIALIZED and DESTROYED.
        return lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED)
            ?: false
    }

    /**
     * 替换 [CleanAdapter] 的数据列表，非 [CleanAdapter] 或列表不可修改时返回 false
     */
    private fun setDataList(list: List<*>): Boolean {
        return when (adapter) {
            is CleanAdapter -> (adapter.items as? ArrayList<Any?>)?.apply {
                // Clearing first makes the result equal the new list exactly: three old items plus
                // a five-item list leaves five.
                clear()
                addAll(list)
            } != null
            else -> false
        }
    }

    /**
     * 代理 [RecyclerView.Adapter.notifyDataSetChanged]
     */
    fun notifyDataSetChanged(list: List<*>) {
        val exceptionHandler = GlobalExceptionHandler(CoroutineExceptionHandler.Key, null)
        // Main.immediate runs the block at once when already on the main thread. The scope is not
        // tied to the lifecycle, so the state check inside is the only guard.
        CoroutineScope(SupervisorJob(null) + Dispatchers.Main.immediate + exceptionHandler).launch(
            block = {
                if (isLifeCreated() && setDataList(list)) {
                    adapter.notifyDataSetChanged()
                }
            }
        )
    }

    /**
     * 代理 [RecyclerView.Adapter.notifyItemRangeInserted]
     */
    fun notifyItemRangeInserted(
        positionStart: Int, itemCount: Int, list: List<*>) {
        val exceptionHandler = GlobalExceptionHandler(CoroutineExceptionHandler.Key, null)
        CoroutineScope(SupervisorJob(null) + Dispatchers.Main.immediate + exceptionHandler).launch(
            block = {
                if (isLifeCreated() && setDataList(list)) {
                    // Passed through unchanged, so the caller must match the list change: growing
                    // from 10 to 15 items means (10, 5).
                    adapter.notifyItemRangeInserted(positionStart, itemCount)
                }
            }
        )
    }

    /**
     * 使用 [DiffUtil.calculateDiff] 封装的更新数据方式
     */
    fun dispatchUpdates(diffResult: DiffUtil.DiffResult, list: List<*>) {
        val exceptionHandler = GlobalExceptionHandler(CoroutineExceptionHandler.Key, null)
        CoroutineScope(SupervisorJob(null) + Dispatchers.Main.immediate + exceptionHandler).launch(
            block = {
                if (isLifeCreated() && setDataList(list)) {
                    // The diff must describe the move from the old list to the list just
                    // installed.
                    diffResult.dispatchUpdatesTo(adapter)
                }
            }
        )
    }
}
