/*
 * Runs a tap-through user guide: initData restores the saved step, treating -1 as 0, and shows it.
 * Each tap then moves the step from 0 to 1 to 3. Every step publishes an animation path or a
 * dismiss flag through LiveData, then saves that step. Steps 0 and 1 ignore taps while their
 * animation plays, and step 3 also posts a completion event.
 */
package com.tencent.qqmusicrecognition.bussiness.guide

import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.events.DefaultEventBus
import com.tencent.qqmusicrecognition.event.GuideCompleteEvent
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs

class UserGuideViewModel : BaseViewModel() {
    companion object {
        const val TAG = "UserGuideViewModel"
    }

    val dismiss = MutableLiveData<Boolean>()

    val playPagAnimation = MutableLiveData<String>()

    /**
     * Stays -1 until initData runs; a tap before then matches no branch and saves -1.
     */
    private var currentStep = -1

    fun initData() {
        launch({
            currentStep = GoodGuidePrefs.FirstFavoriteState.getGuideStep()
            if (currentStep == -1) { // default step
                currentStep = 0
            }
            refreshUIByState(currentStep)
        }, { error: Throwable ->
            Logger.e(TAG, "initData failed.", error)
        })
    }

    private var clickable = true

    fun onUserClicked() {
        launch({
            // Taps during the blocking window are dropped, not queued.
            if (!clickable) return@launch
            when (currentStep) {
                0 -> currentStep = 1
                // A tap at step 1 skips step 2 and goes straight to the dismissing step 3.
                1 -> currentStep = 3
            }
            refreshUIByState(currentStep)
        }, { error: Throwable ->
            Logger.e(TAG, "onUserClicked failed.", error)
        })
    }

    private suspend fun refreshUIByState(state: Int) {
        when (state) {
            0 -> {
                playPagAnimation.value = "pag/user_guide_step1.pag"
                // For 1500 ms after this animation starts, onUserClicked returns without changing
                // the step.
                blockClickEvent(1500)
            }
            1 -> {
                playPagAnimation.value = "pag/user_guide_step1_step2_transition.pag"
                blockClickEvent(1000)
            }
            3 -> {
                dismiss.value = true
            }
            else -> {
                // we do nothing
            }
        }

        // STORE CURRENT STATE, NOT NEXT_STATE. It will be refreshed in next time.
        GoodGuidePrefs.FirstFavoriteState.setGuideStep(state)

        if (state == 3) {
            // Post the guide completion event.
            DefaultEventBus.post(GuideCompleteEvent())
        }
    }

    private suspend fun blockClickEvent(delay: Long) {
        clickable = false
        kotlinx.coroutines.delay(delay)
        clickable = true
    }
}
