/*
 * Holds a RecyclerView item and binds only data whose runtime type matches the type argument its
 * subclass declares. interceptUpdateItem is the entry point: it filters by that class, stores the
 * item and position, and then calls the subclass's updateItem. Holders reach ViewModels and a
 * LifecycleOwner through the adapter's fragment when it has one, and through its activity
 * otherwise.
 */
package com.tencent.qqmusic.cleanadapter.holder

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.helper.CleanAdapterHelper

/**
 * 范型T即直接对应的bindData
 */
abstract class BaseCleanHolder<T>(itemView: View, val cleanAdapter: CleanAdapter) : RecyclerView.ViewHolder(itemView) {
    // 由子类声明的泛型参数解析出的数据类型
    private val bindDataCls: Class<*>? = CleanAdapterHelper.findDataRawType(javaClass)
    private var holderData:T? = null

    /**
     * Stays -1 until the first matching interceptUpdateItem, which is the only place that sets it.
     */
    var holderPosition:Int = -1
        private set

    internal fun interceptUpdateItem(data: Any, holderPosition:Int) {
        // If bindDataCls could not be resolved it is null and every item is skipped. A mismatched
        // item is skipped the same way, which leaves the previous data and position in place.
        if (bindDataCls?.isInstance(data) == true) {
            holderData = data as T
            this.holderPosition = holderPosition
            updateItem(data, holderPosition)
        }
    }

    abstract fun updateItem(data: T, position: Int)

    abstract fun onHolderCreated(view: View)

    //V 一定要继承自 Model
    fun <V : ViewModel> getViewModel(modelType: Class<V>): V? {
        val fragment = this.cleanAdapter.fragment
        val model: V?
        if (fragment != null && !fragment.isDetached) {
            val attachedFragment = attachedFragment ?: return null
            // Both branches throw a RuntimeException off the main thread before touching
            // ViewModelProviders.
            if (Thread.currentThread() != Looper.getMainLooper().thread) throw RuntimeException("getModel must call in mainThread")
            model = ViewModelProviders.of(attachedFragment).get(modelType)
        } else {
            val context: Context = context

            if (Thread.currentThread() != Looper.getMainLooper().thread) throw RuntimeException("getModel must call in mainThread")
            val activity: FragmentActivity
            if (context is FragmentActivity) {
                activity = context
            } else if (context is ContextWrapper) {
                Log.i("CleanAdapterHelper", "getModel from ContextWrapper BaseContext ")
                activity = context.baseContext as FragmentActivity
            } else {
                throw RuntimeException("context or ContextWrapper BaseContext must a FragmentActivity instance")
            }
            // Without a fragment, or with a detached one, the model is scoped to the activity, so
            // holders under one activity share the same modelType instance.
            model = ViewModelProviders.of(activity).get(modelType)
        }
        return model
    }

    open fun onViewAttachedToWindow() {
    }

    open fun onViewDetachedFromWindow() {
    }

    open fun onHolderRecycled() {
    }

    protected val attachedFragment: Fragment?
        get() = cleanAdapter.fragment

    val context: FragmentActivity
        get() = cleanAdapter.activity

    fun getAdapter(): CleanAdapter = cleanAdapter

    protected fun lifecycleOwner(): LifecycleOwner {
        // Any non-null fragment is used here even if it is detached, whereas getViewModel checks
        // isDetached.
        return if (cleanAdapter.fragment != null) {
            cleanAdapter.fragment as LifecycleOwner
        } else context
    }

    /**
     * Null until a matching item is bound, and the last matching item after that.
     */
    val data: T?
        get() = holderData
}
