package com.tencent.qqmusicrecognition.base.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel

/**
 * The app's page base: inflates [layoutResId], then sets the views up ([initView]) and observes the
 * view models ([startObserve]).
 */
abstract class BaseFragment : Fragment() {
    /** The activity the page is attached to, null while it is not. */
    val hostActivity: AppCompatActivity?
        get() = activity as? AppCompatActivity

    abstract fun layoutResId(): Int

    open fun initView() {}

    open fun startObserve() {}

    /** The view [preloadView] made ahead of the page's creation, which the page then shows. */
    private var preloadedView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        preloadedView?.also { preloadedView = null } ?: inflater.inflate(layoutResId(), container, false)

    /** Inflates the page's view ahead of time (PreloadFragmentPool), before the page is added. */
    open fun preloadView(context: Activity, container: ViewGroup?): View? =
        LayoutInflater.from(context).inflate(layoutResId(), container, false).also { preloadedView = it }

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
