/*
 * Bridges RecognizeUseCase to the listen tab. stateObserver and resultObserver are the callbacks
 * for the use case's stateObservers and resultObservers lists, and onCleared removes them from
 * those lists. Each state goes to onStateChanged, which sets the LiveData the tab observes, tells
 * recognizeCallback about starts and stops, and arms the main-thread handler. The handler's
 * delayed messages then raise stateAnimStart or descAnimStart to step the hints, and message 1006
 * restarts the idle hints.
 */
package com.tencent.qqmusicrecognition.bussiness.recognize

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.recognize.RecognizeResult
import com.tencent.qqmusicrecognition.recognize.RecognizeUseCase
import com.tencent.qqmusicrecognition.util.AppResources
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The listen tab's view model: starts and stops recognitions through the app's [RecognizeUseCase]
 * and turns its states (2000 idle, 2001 listening, 2002 no result, 2003 found, 2004 a continuous
 * round, 2005 and -1 errors) into the tab's texts, its wave animation and the end of a recognition.
 */
class RecognizeViewModelNew : BaseViewModel(), KoinComponent {
    val recognizeUseCase: RecognizeUseCase by inject()

    val homeMsgRepo = HomeMsgRepo()

    val adEntrance = AdEntrance()

    /** The host told of a recognition's start, its songs and its end. */
    var recognizeCallback: RecognizeFragmentNew.RecognizeCallback? = null

    /** A recognition's end: (stopped before its end, found a song). */
    val recognizeEnd = MutableLiveData<Pair<Boolean, Boolean>>()

    val recognizeAnimStart = MutableLiveData<Boolean>()

    val stateText = MutableLiveData<String>(AppResources.getString(stateTextResIds.first))

    val stateDescText = MutableLiveData<String>(AppResources.getString(descResIds[0]))

    val stateAnimStart = MutableLiveData<Boolean>()

    val descAnimStart = MutableLiveData<Boolean>()

    /**
     * Last state seen, starting at idle 2000; onStateChanged keeps the previous one so start and
     * stop callbacks fire once per recognition.
     */
    var recognizeState = 2000

    /**
     * Set back to 0 on every state change and whenever message 1006 restarts the idle hints.
     */
    var repeatCount = 0

    /**
     * The hints' turns: each hint stays a while before it moves up to the next one. Message 1006:
     * the idle hints start over a while after the tab shows.
     */
    val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            // Setting true on each message lets observers react to every turn, even when the value
            // is already true.
            MSG_STATE_ANIM -> stateAnimStart.value = true
            MSG_DESC_ANIM -> descAnimStart.value = true
            // Ignored unless the tab is still idle, so a recognition that started in the meantime
            // keeps its own texts.
            1006 -> if (recognizeState == 2000) {
                repeatCount = 0
                startStateAnimation()
            }
        }
        true
    }

    val stateObserver: (Int) -> Unit = { state -> onStateChanged(state) }

    /**
     * Only the first result reaches the callback; an empty list does nothing.
     */
    val resultObserver: (List<RecognizeResult>) -> Unit = { results ->
        results.firstOrNull()?.let { recognizeCallback?.onRecognizeNewResult(it.song) }
    }

    fun startRecognize(continuous: Boolean) {
        Logger.i(TAG, "[startRecognize] continuous $continuous")
        // With continuous false, the stop branch needs both flags: for example, isContRecognize
        // set while nothing is recognizing starts a normal recognition instead.
        if (continuous) {
            recognizeUseCase.startContRecognize(SOURCE)
        } else if (recognizeUseCase.isContRecognize && recognizeUseCase.isRecognizing) {
            // a tap ends a continuous run
            stopRecognize()
        } else {
            recognizeUseCase.startNormalRecognize(SOURCE)
        }
    }

    fun stopRecognize() {
        // Stopping while nothing is recognizing is a no-op.
        if (recognizeUseCase.isRecognizing) {
            recognizeUseCase.stopRecognize()
        }
    }

    fun startStateAnimation() {
        // Both messages are cleared so only one hint timer is pending; the state hint then turns
        // after HINT_MILLIS, 3000 ms.
        handler.removeMessages(MSG_DESC_ANIM)
        handler.removeMessages(MSG_STATE_ANIM)
        handler.sendEmptyMessageDelayed(MSG_STATE_ANIM, HINT_MILLIS)
    }

    fun startDescAnimation() {
        handler.removeMessages(MSG_STATE_ANIM)
        handler.removeMessages(MSG_DESC_ANIM)
        handler.sendEmptyMessageDelayed(MSG_DESC_ANIM, HINT_MILLIS)
    }

    private fun onStateChanged(state: Int) {
        Logger.i(TAG, "[onStateChanged] $state")
        val previous = recognizeState
        recognizeState = state
        repeatCount = 0
        when (state) {
            2001, 2004 -> {
                handler.removeMessages(MSG_STATE_ANIM)
                handler.removeMessages(MSG_DESC_ANIM)
                recognizeAnimStart.value = true
                // 2004 always shows the continuous text, and 2001 does too while the use case is
                // in continuous mode.
                stateText.value = AppResources.getString(if (state == 2004 || recognizeUseCase.isContRecognize) R.string.desc_cont_recognizing else R.string.recognize_state_ing)
                stateDescText.value = AppResources.getString(R.string.recognize_state_ing_desc)
                // Moving between 2001 and 2004, as a continuous run does, counts as one
                // recognition, so onRecognizeStart fires only on entry from another state.
                if (previous != 2001 && previous != 2004) {
                    recognizeCallback?.onRecognizeStart()
                }
            }
            2002 -> {
                recognizeAnimStart.value = false
                stateText.value = AppResources.getString(R.string.notification_recognize_fail)
                stateDescText.value = AppResources.getString(descResIds[0])
                // No song and not cut short: the failure text stays while the desc hints start
                // cycling from the first one.
                recognizeEnd.value = Pair(false, false)
                startDescAnimation()
                recognizeCallback?.onRecognizeStop()
            }
            2003 -> {
                recognizeAnimStart.value = false
                stateText.value = AppResources.getString(R.string.recognize_succeed)
                // For a found song the desc text is left as it was, and no hint timer is armed.
                recognizeEnd.value = Pair(false, true)
                recognizeCallback?.onRecognizeStop()
            }
            else -> {
                // 2000 (stopped), 2005 and -1 (errors)
                recognizeAnimStart.value = false
                stateText.value = AppResources.getString(
                    when (state) {
                        2000 -> stateTextResIds.first
                        2005 -> R.string.recognize_state_stop
                        else -> R.string.recognize_state_error
                    }
                )
                stateDescText.value = AppResources.getString(descResIds[0])
                // 2001 to 2005 gives Pair(true, false) and onRecognizeStop, while 2000 after 2000
                // only restarts the idle hints.
                if (previous != 2000) {
                    recognizeEnd.value = Pair(true, false)
                    recognizeCallback?.onRecognizeStop()
                }
                startStateAnimation()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops pending hint messages so none set LiveData after the model is cleared.
        handler.removeCallbacksAndMessages(null)
        recognizeUseCase.stateObservers.remove(stateObserver)
        recognizeUseCase.resultObservers.remove(resultObserver)
    }

    companion object {
        const val TAG = "RecognizeViewModelNew"
        private const val SOURCE = "listen_tab"
        private const val MSG_STATE_ANIM = 1
        private const val MSG_DESC_ANIM = 2
        private const val HINT_MILLIS = 3000L

        /** The no-result page's hints, one after another. */
        val descResIds = intArrayOf(
            R.string.recognize_desc_near,
            R.string.recognize_desc_quiet,
            R.string.recognize_desc_longer,
            R.string.recognize_desc_humming
        )

        /** The idle state's two texts, in turn. */
        val stateTextResIds = Pair(R.string.recognize_state_idle, R.string.recognize_state_idle_long_press)
    }
}
