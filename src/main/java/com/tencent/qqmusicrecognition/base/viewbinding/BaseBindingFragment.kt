package com.tencent.qqmusicrecognition.base.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A page whose views come from a view binding ([bindingFactory]): once the view is made, the
 * page sets its views up ([initView]), loads its data ([initData]) and observes its view models
 * ([startObserve]).
 */
abstract class BaseBindingFragment<B : ViewBinding> : Fragment() {
    abstract val bindingFactory: (LayoutInflater) -> B

    private var binding: B? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        bindingFactory(inflater).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        startObserve()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Runs [block] with the page's binding while the page has its view. */
    fun withBinding(block: (B) -> Unit) {
        binding?.let(block)
    }

    open fun initView() {}

    open fun initData() {}

    open fun startObserve() {}
}
