package com.tencent.qqmusic.cleanadapter

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.cleanadapter.decorate.Decorations
import com.tencent.qqmusic.cleanadapter.helper.CleanAdapterHelper
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout

/**
 * A RecyclerView adapter that needs no view types: each holder class added names its layout with
 * [CleanHolderLayout] and its data class with its type argument; an item is shown by the first
 * added holder whose data class it is an instance of.
 */
open class CleanAdapter private constructor(
        val activity: FragmentActivity,
        fragment: Fragment?
) : RecyclerView.Adapter<BaseCleanHolder<*>>() {

    /** The page whose view models the holders use; set after creation when the page is not yet attached. */
    @JvmField
    var fragment: Fragment? = fragment

    constructor(context: Context) : this(activityOf(context), null)

    constructor(fragment: Fragment) : this(fragment.requireActivity(), fragment)

    @JvmField
    val items: MutableList<Any> = ArrayList()

    @JvmField
    val decorations = Decorations(this)

    private val holders = ArrayList<Class<out BaseCleanHolder<*>>>()
    private val dataTypes = ArrayList<Class<*>?>()

    fun addHolder(holder: Class<out BaseCleanHolder<*>>): CleanAdapter {
        if (!holders.contains(holder)) {
            holders.add(holder)
            dataTypes.add(CleanAdapterHelper.findDataRawType(holder))
        }
        return this
    }

    fun addHolders(vararg holders: Class<out BaseCleanHolder<*>>): CleanAdapter {
        holders.forEach { addHolder(it) }
        return this
    }

    /** The view type of the added holder that shows items of [dataCls] (-1: none). */
    fun getViewType(dataCls: Class<*>): Int = dataTypes.indexOfFirst { it != null && it.isAssignableFrom(dataCls) }

    /** Replaces all items. */
    fun setData(data: List<Any>) {
        items.clear()
        items.addAll(data)
        decorations.decorateFoot(items)
        notifyDataSetChanged()
    }

    /** Shows [data] after the items shown. */
    fun appendItems(data: List<Any>) {
        items.addAll(data)
        decorations.decorateFoot(items)
        notifyDataSetChanged()
    }

    /** The items that are instances of [clazz], in order. */
    fun <T> getData(clazz: Class<T>): List<T> = items.filter { clazz.isInstance(it) }.map { clazz.cast(it)!! }

    /** Rebinds the row of [item]; an item not in the list is ignored. */
    fun refreshItem(item: Any) {
        val index = items.indexOf(item)
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    fun removeItem(item: Any) {
        val index = items.indexOf(item)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /** A list replaces the items; any other value is an item whose row is rebound. */
    fun updateData(data: Any?) {
        when (data) {
            null -> return
            is List<*> -> setData(data.filterNotNull())
            else -> refreshItem(data)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val type = dataTypes.indexOfFirst { it != null && it.isInstance(item) }
        check(type >= 0) { "no holder added for ${item.javaClass.name}" }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleanHolder<*> {
        val holderClass = holders[viewType]
        val layout = holderClass.getAnnotation(CleanHolderLayout::class.java)
                ?: error("${holderClass.name} has no @CleanHolderLayout")
        val view = LayoutInflater.from(parent.context).inflate(layout.value, parent, false)
        val holder = holderClass.getConstructor(android.view.View::class.java, CleanAdapter::class.java)
                .newInstance(view, this)
        holder.onHolderCreated(view)
        return holder
    }

    override fun onBindViewHolder(holder: BaseCleanHolder<*>, position: Int) {
        holder.interceptUpdateItem(items[position], position)
    }

    override fun onViewAttachedToWindow(holder: BaseCleanHolder<*>) {
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseCleanHolder<*>) {
        holder.onViewDetachedFromWindow()
    }

    override fun onViewRecycled(holder: BaseCleanHolder<*>) {
        holder.onHolderRecycled()
    }

    private companion object {
        fun activityOf(context: Context): FragmentActivity {
            var c: Context? = context
            while (c != null) {
                if (c is FragmentActivity) {
                    return c
                }
                c = (c as? ContextWrapper)?.baseContext
            }
            throw IllegalArgumentException("CleanAdapter needs a FragmentActivity context")
        }
    }
}
