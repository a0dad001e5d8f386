package com.tencent.qqmusicrecognition.bussiness.listen_together.chat

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.utils.NetworkUtils
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.extensions.ToastKt
import org.greenrobot.eventbus.EventBus

/**
 * Handle UI data of the listen-together chat list.
 */
class ChatListViewModel : BaseViewModel() {

    /**
     * Handle reference of ChatListUseCase.
     */
    val chatListUseCase by lazy {
        // Built on first access with whatever roomId holds then, so set roomId before anything
        // touches chatListUseCase. Later changes are not picked up.
        ChatListUseCase(roomId)
    }

    /**
     * The listen room id.
     */
    var roomId: String = ""

    /**
     * The input box content.
     */
    @JvmField
    val inputContent = MutableLiveData<String?>()

    /**
     * Indicate the visibility of the fake container.
     */
    val fakeContainerVisible = MutableLiveData<Boolean>()

    /**
     * Indicate the visibility of the real container.
     */
    @JvmField
    val realContainerVisible = MutableLiveData<Boolean>()

    /**
     * Indicate the visibility of mask view.
     */
    @JvmField
    val maskViewVisible = MutableLiveData<Boolean>()

    /**
     * Indicate the visibility of keyboard.
     */
    internal val showOrHideKeyboard = MutableLiveData<Boolean?>()

    /**
     * Only aim to set requestFocus or clearFocus to real input layout.
     */
    @JvmField
    internal val requestOrClearInputFocus = MutableLiveData<Boolean>()

    /**
     * Margin of the real input layout.
     */
    internal val realInputLayoutMargin = MutableLiveData<Int>()

    /**
     * Invoke this function to send request for getting room chat list data
     */
    fun requestData() {
        launchWithLog({ chatListUseCase.sendRequestMessageListEvent(0) }) {
            Logger.e("ChatListViewModel", "requestData failed.", it)
        }
    }

    /**
     * The callback of click send-button.
     */
    fun onClickSendButton(v: View) {
        launchWithLog({
            // Read once here, so clearing the input below does not change what is sent.
            val content = inputContent.value
            if (content.isNullOrBlank()) {
                ToastKt.toast(R.string.danmu_cannot_be_empty)
                return@launchWithLog
            }

            if (!NetworkUtils.isNetworkAvailable()) {
                ToastKt.toast(R.string.string_no_network)
                return@launchWithLog
            }

            // The input is cleared and the UI reset before sending, so a failed send still leaves
            // an empty box.
            inputContent.value = ""
            resetUiState()

            chatListUseCase.sendUserMessageEvent(content)
        }) {
            Logger.e("ChatListViewModel", "onClickSendButton failed.", it)
        }
    }

    /**
     * Reset UI to the fake input state and hide the keyboard.
     */
    private fun resetUiState() {
        realContainerVisible.value = false
        fakeContainerVisible.value = true
        maskViewVisible.value = false
        showOrHideKeyboard.value = false
        // Set back to null right after false, so the hide is delivered once and a later observer
        // is not handed a stale false. Observers must ignore null.
        showOrHideKeyboard.value = null
        requestOrClearInputFocus.value = false
    }

    override fun onCleared() {
        super.onCleared()

        // Do some release work.
        chatListUseCase.let {
            // Reading the lazy property here creates the use case even if it was never used.
            EventBus.getDefault().unregister(it)
            it.handlerThread.quitSafely()
        }
    }
}
