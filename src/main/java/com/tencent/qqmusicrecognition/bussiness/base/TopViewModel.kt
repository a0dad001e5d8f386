package com.tencent.qqmusicrecognition.bussiness.base

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.cloud.CloudRecognizeUseCase
import com.tencent.qqmusicrecognition.recognize.RecognizeResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The screens' own view model (BaseActivity's): recognises the share link found on the clipboard
 * through the link recognition and hands on its song (null when none was found).
 */
class TopViewModel : BaseViewModel(), KoinComponent {
    private val cloudUseCase: CloudRecognizeUseCase by inject()

    val urlRecognizeResult = MutableLiveData<RecognizeResult?>()

    fun recognizeUrl(content: String) {
        launch({ urlRecognizeResult.value = cloudUseCase.urlRecognize(content) })
    }
}
