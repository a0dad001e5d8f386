package com.tencent.qqmusicrecognition.base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusicrecognition.base.loadmore.LoadMoreViewHolder

/**
 * A CleanAdapter for a paged list; its load-more footer holder registers itself here once created.
 */
open class ListCleanAdapter : CleanAdapter {
    var loadMoreHolder: LoadMoreViewHolder? = null

    constructor(context: Context) : super(context)

    constructor(fragment: Fragment) : super(fragment)

    fun registerHolders(vararg holders: Class<out BaseCleanHolder<*>>): CleanAdapter = addHolders(*holders)

    /** Inserts [data] at [index]. */
    fun addItems(index: Int, data: List<Any>) {
        items.addAll(index, data)
        notifyItemRangeInserted(index, data.size)
    }

    /** [action] loads the next page when the list asks for more. */
    fun setOnLoadMore(action: () -> Unit) {
        decorations.cleanLoadMore = LoadMoreInternal(action, null)
    }

    /** Shows each list that [unit] loads, then runs [onRefresh]. */
    fun bindData(unit: LoadListUnit<*>, onRefresh: () -> Unit) {
        unit.refreshList.observe(fragment?.viewLifecycleOwner ?: activity, Observer {
            setData(it.filterNotNull())
            onRefresh()
        })
    }
}
