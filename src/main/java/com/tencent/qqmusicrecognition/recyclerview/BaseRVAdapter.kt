package com.tencent.qqmusicrecognition.recyclerview

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusicrecognition.util.MainThreadHelper

/**
 * A RecyclerView adapter over [items]: subclasses create and bind their holders ([createVH], [bindVH])
 * and may give each item its view type ([itemType]). A tap on a row goes to [onItemClickListener] with
 * the row's view, and to [onItemClick] with the row's item, each with the row's position in the RecyclerView.
 */
abstract class BaseRVAdapter<T>(@JvmField protected val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items: MutableList<T> = ArrayList()

    @JvmField
    var onItemClickListener: ((View, Int) -> Unit)? = null

    @JvmField
    var onItemClick: ((T, Int) -> Unit)? = null

    /** Tells whether two items stand for the same row; rows that stay are rebound when their items differ. */
    interface DiffCallback<T> {
        fun areItemsTheSame(old: T, new: T): Boolean
    }

    protected abstract fun createVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    protected abstract fun bindVH(holder: RecyclerView.ViewHolder, position: Int)

    protected open fun itemType(position: Int, obj: T): Int = 0

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = itemType(position, items[position])

    /**
     * The row's click listener is set once [createVH] has made the holder (an adapter that takes its
     * holders from another one handles their clicks), and before [bindVH], which may set its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = createVH(parent, viewType)
        holder.itemView.setOnClickListener { view ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener?.invoke(view, position)
                onItemClick?.invoke(items[position], position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindVH(holder, position)
    }

    /** Shows [data] at once; with [diffCallback] only the rows that changed are updated. */
    @JvmOverloads
    fun setData(data: List<T>, diffCallback: DiffCallback<T>? = null) {
        val result = diffCallback?.let { DiffUtil.calculateDiff(ItemsDiff(items.toList(), data, it)) }
        replaceItems(data, result)
    }

    /**
     * Shows [data]; may be called from any thread: the rows are compared on the calling thread and
     * the adapter changes on the main thread (at once when called there).
     */
    @JvmOverloads
    fun updateData(data: List<T>, diffCallback: DiffCallback<T>? = null) {
        val newItems = data.toList()
        val old = items.toList()
        val result = diffCallback?.let { DiffUtil.calculateDiff(ItemsDiff(old, newItems, it)) }
        runOnMain { replaceItems(newItems, if (items == old) result else null) }
    }

    /** Drops every item that [diffCallback] finds the same as one of [removed]; as [updateData]. */
    fun removeAll(removed: List<T>, diffCallback: DiffCallback<T>) {
        val rest = items.toList().filter { item -> removed.none { diffCallback.areItemsTheSame(item, it) } }
        updateData(rest, diffCallback)
    }

    private fun replaceItems(data: List<T>, result: DiffUtil.DiffResult?) {
        if (data !== items) {
            items.clear()
            items.addAll(data)
        }
        if (result == null) notifyDataSetChanged() else result.dispatchUpdatesTo(this)
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else MainThreadHelper.post(Runnable(block))
    }

    private class ItemsDiff<T>(
        private val old: List<T>,
        private val new: List<T>,
        private val callback: DiffCallback<T>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = old.size

        override fun getNewListSize(): Int = new.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            callback.areItemsTheSame(old[oldItemPosition], new[newItemPosition])

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition] == new[newItemPosition]
    }
}
