package com.tencent.qqmusicrecognition.bussiness.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the home screen: the selected tab, kept across configuration changes.
 */
class HomeViewModel : ViewModel() {
    val currentTab = MutableLiveData<Int>(0)
}
