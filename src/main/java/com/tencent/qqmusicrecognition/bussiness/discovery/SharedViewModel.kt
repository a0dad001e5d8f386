package com.tencent.qqmusicrecognition.bussiness.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What the home screen hands the discovery tab: the rank to show (0 all songs, 1 short video
 * hits, 2 short clips), and whether the tab should load it again when it shows.
 */
class SharedViewModel : ViewModel() {
    @JvmField
    val rankIndex = MutableLiveData<Int>()

    @JvmField
    val needRefresh = MutableLiveData<Boolean>()
}
