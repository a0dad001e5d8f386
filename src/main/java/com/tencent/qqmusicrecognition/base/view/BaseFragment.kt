package com.tencent.qqmusicrecognition.base.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel

/**
 * The app's screens' fragment base: inflates [layoutResId], then [initView] and [startObserve] once
 * the view is made; [hostActivity] is the activity it is attached to.
 */
abstract class BaseFragment : Fragment() {
    @JvmField
    var hostActivity: AppCompatActivity? = null

    abstract fun layoutResId(): Int

    open fun initView() {
    }

    open fun startObserve() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as? AppCompatActivity
    }

    override fun onDetach() {
        super.onDetach()
        hostActivity = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        startObserve()
    }

    /** Shows [viewModel]'s loading while [owner] is active; the base view model holds no loading state. */
    @Suppress("UNUSED_PARAMETER")
    fun observeLoading(owner: LifecycleOwner, viewModel: BaseViewModel) {
    }
}
