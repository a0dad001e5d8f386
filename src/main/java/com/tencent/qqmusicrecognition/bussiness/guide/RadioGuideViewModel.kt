package com.tencent.qqmusicrecognition.bussiness.guide

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The radio guide's state: the barrage guide shown, the scroll guide shown, the guide finished.
 */
class RadioGuideViewModel : ViewModel() {
    @JvmField
    val danmuGuide = MutableLiveData<Boolean>()

    @JvmField
    val scrollGuide = MutableLiveData<Boolean>()

    @JvmField
    val guideFinished = MutableLiveData<Boolean>()
}
