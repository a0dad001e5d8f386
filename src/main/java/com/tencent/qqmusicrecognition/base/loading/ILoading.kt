package com.tencent.qqmusicrecognition.base.loading

import com.tencent.blackkey.frontend.adapters.viewmodel.SingleLiveEvent

/**
 * A source of loading states; a screen that is a [FunctionImpler] shows each one it posts.
 */
interface ILoading {
    val loading: SingleLiveEvent<LoadingState>

    /** Posts [state]; true, as a screen's [FunctionImpler.onInvoke] of the same state answers. */
    fun onInvoke(state: LoadingState): Boolean {
        loading.postValue(state)
        return true
    }
}
