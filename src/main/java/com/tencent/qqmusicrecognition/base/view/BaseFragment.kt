package com.tencent.qqmusicrecognition.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusicrecognition.base.loading.FunctionImpler
import com.tencent.qqmusicrecognition.base.loading.ILoading
import com.tencent.qqmusicrecognition.base.loading.LoadingState

/**
 * The app's fragment base: shows the layout of [layoutResId], then sets its views up in [initView]
 * and starts observing its view models in [startObserve].
 */
abstract class BaseFragment : Fragment(), FunctionImpler {

    abstract fun layoutResId(): Int

    open fun initView() {
    }

    open fun startObserve() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        startObserve()
    }

    /** Hands each loading state of [invoker] to [onInvoke] while [owner] lives. */
    fun observeLoading(owner: LifecycleOwner, invoker: ILoading) {
        observeInvoker(owner, invoker)
    }

    /** A loading state to show; the base shows none. */
    override fun onInvoke(func: LoadingState): Boolean = false
}
