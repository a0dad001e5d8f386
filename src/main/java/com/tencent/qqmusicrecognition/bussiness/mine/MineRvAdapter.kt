/*
 * Shows a fixed header view at position 0, followed by the history rows shifted down by one, or a
 * single empty-state row when the history has no items. Item count, view types and binding are all
 * worked out from historyAdapter.itemCount on every call. History rows are created and bound by
 * the history adapter itself, and click and attach callbacks are passed on to it.
 */
package com.tencent.qqmusicrecognition.bussiness.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.frameworks.crash.CrashHandler
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.history.HistoryAdapter
import com.tencent.qqmusicrecognition.databinding.ItemMineHeaderBinding
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MineRvAdapter(
    context: Context,
    private val historyAdapter: HistoryAdapter,
    private val headView: View,
    private val mineVm: MineViewModel,
    private val tag: Any?
) : BaseRVAdapter<Any>(context) {

    init {
        // Header clicks are dropped. Any other click goes to the history adapter's listener, if
        // one is set, with the same position.
        onItemClickListener = { view: View, position: Int ->
            if (view == headView) {
                // clicks on the header are not forwarded
            } else {
                historyAdapter.onItemClickListener?.invoke(view, position)
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty history still yields 2 rows (header plus the empty row). Three history items
        // yield 4.
        return if (historyAdapter.itemCount == 0) {
            2
        } else {
            historyAdapter.itemCount + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Type 0 is the header, 1 is a history row and 2 is the empty row. With no history,
            // position 1 fails isHistoryPosition and becomes type 2.
            position == 0 -> 0
            isHistoryPosition(position) -> 1
            else -> 2
        }
    }

    override fun createVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                object : RecyclerView.ViewHolder(headView) {}
            }

            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_mine_recognize_empty, parent, false)
                object : RecyclerView.ViewHolder(view) {}
            }

            else -> {
                // Only type 1 reaches this branch, so the history adapter always receives viewType
                // 1.
                historyAdapter.createViewHolder(parent, viewType)
            }
        }
    }

    override fun bindVH(holder: RecyclerView.ViewHolder, position: Int) {
        // Each bind launches in a fresh scope on Main.immediate, so on the main thread the body
        // runs at once. Any exception is reported and logged rather than thrown.
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, t ->
            CrashHandler.reportCatchedException(Thread.currentThread(), t, "mine rv bindVH failed")
            Logger.e("SimpleRecyclerViewAdapter", "mine rv bindVH failed", t)
        }).launch {
            when {
                position == 0 -> {
                    val itemView = holder.itemView
                    val oldTag = holder.itemView.tag
                    // the binding is resolved from the view's tag, so it is swapped in temporarily
                    holder.itemView.tag = tag
                    val binding = DataBindingUtil.bind<ItemMineHeaderBinding>(itemView)
                    // The lifecycle owner is null when the context is not an AppCompatActivity.
                    binding?.lifecycleOwner = context as? AppCompatActivity
                    binding?.viewModel = mineVm
                    // Restoring the old tag leaves the holder's tag as it was before binding.
                    holder.itemView.tag = oldTag
                    Logger.d(
                        "SimpleRecyclerViewAdapter",
                        "顺利绑定，binding = $binding, vm = $mineVm"
                    )
                }
                isHistoryPosition(position) -> {
                    // Subtracting one skips the header, so wrapper position 1 binds history item
                    // 0. The empty row needs no binding.
                    historyAdapter.onBindViewHolder(holder, position - 1)
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        historyAdapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        historyAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * With 3 history items, positions 1 to 3 match. With none, no position matches.
     */
    private fun isHistoryPosition(position: Int) = position > 0 && position <= historyAdapter.itemCount

    companion object {
    }

}
