/*
 * Hosts a horizontal nested RecyclerView inside an outer list row. When the holder is created, it
 * builds the nested list once and reads its own generic arguments by reflection to find the nested
 * holder class. It then registers that class on a new CleanAdapter bound to the outer adapter's
 * fragment, or to its activity when there is no fragment. Each bind replaces the nested data and
 * moves the update observer from the previous item's LiveData to the new one, so a recycled holder
 * follows only its current item.
 */
package com.tencent.qqmusic.cleanadapter.extensions.nested

import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import java.lang.reflect.ParameterizedType

/**
 * Nested RecyclerView Holder
 *
 * @param T 数据data
 * @param CH CleanHolder
 */
abstract class HorizontalRecyclerViewHolder<T: HorizontalNestData, CH: BaseCleanHolder<*>>(itemView: View, outAdapter: CleanAdapter) :
    BaseCleanHolder<T>(itemView, outAdapter) {

    protected var nestRecyclerView: RecyclerView? = null
    protected var nestAdapter: CleanAdapter? = null

    private var observedLiveData: LiveData<*>? = null

    /**
     * One stable observer instance is kept so that updateItem can detach it from the earlier
     * item's LiveData with removeObserver.
     */
    private val updateObserver = Observer<Any?> {
        nestAdapter?.updateData(it)
        Log.d("HorizontalHolder", "updateObserver $it")
    }

    override fun onHolderCreated(itemView: View) {
        nestRv(itemView)?.run {
            this.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // resolve the data class and nested holder class from this holder's generic arguments <T, CH>
            val holderCls = this@HorizontalRecyclerViewHolder.javaClass
            // Only the direct superclass's type arguments are read, so a subclass must extend this
            // class directly with concrete classes for both T and CH; otherwise the cast fails or
            // error throws.
            val chType = (holderCls.genericSuperclass as? ParameterizedType)?.actualTypeArguments
                ?.takeIf { it.isNotEmpty() && it.size > 1 }
                ?.let { Pair(it[0] as Class<*>, it[1] as Class<out BaseCleanHolder<*>>) }
                ?: error("$holderCls bind fail ")
            val head = chType.second
            head?.let {
                val fragment = cleanAdapter.fragment
                // The nested adapter is tied to the same fragment or activity as the outer
                // adapter.
                nestAdapter = if (fragment != null) {
                    CleanAdapter(fragment)
                } else {
                    CleanAdapter(cleanAdapter.activity)
                }
                nestAdapter?.addHolder(it)
            }
            this.adapter = nestAdapter
        }
    }

    abstract fun generateNestRv(itemView: View): RecyclerView

    override fun updateItem(data: T, position: Int) {
        nestAdapter?.setData(data.nestItems)
        // Detaching before observing keeps a recycled holder from receiving updates meant for the
        // item it showed before.
        observedLiveData?.removeObserver(updateObserver)
        data.updateLiveData.observe(lifecycleOwner(), updateObserver)
        observedLiveData = data.updateLiveData
    }

    protected fun nestRv(itemView: View): RecyclerView? {
        // The view is generated once and cached, so later calls return the same instance.
        if (nestRecyclerView == null) {
            nestRecyclerView = generateNestRv(itemView)
        }
        return nestRecyclerView
    }

}
