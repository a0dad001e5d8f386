/*
 * Drives the music recognition screen, turning recognition state from RecognizeViewModelNew into
 * view changes and routing taps back into the view model. initView wires the click handlers,
 * registers observers on the view model's use case, starts loading the home messages and the share
 * entrance, and builds the message flipper adapter. startObserve then binds LiveData to the state
 * texts, the home message strip and the ad entrance. When a recognition ends, recognizeEndObserver
 * picks one of three layouts: the result page, the restored main screen or the no-result screen.
 * Two observers are registered with observeForever and a playback listener is attached in
 * onAttach, so each is removed again in onDestroy or onDetach.
 */
package com.tencent.qqmusicrecognition.bussiness.recognize

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.IBackEvent
import com.tencent.qqmusicrecognition.base.view.BaseFragment
import com.tencent.qqmusicrecognition.bussiness.home.HomeMsgItem
import com.tencent.qqmusicrecognition.bussiness.home.applyFlipperAnimation
import com.tencent.qqmusicrecognition.events.DefaultEventBus
import com.tencent.qqmusicrecognition.events.TypedBusMessage
import com.tencent.qqmusicrecognition.extensions.hide
import com.tencent.qqmusicrecognition.extensions.tempHide
import com.tencent.qqmusicrecognition.extensions.BusExtKt.post2Bus
import com.tencent.qqmusicrecognition.extensions.show
import com.tencent.qqmusicrecognition.extensions.showIdleWaveEffect
import com.tencent.qqmusicrecognition.extensions.showOrHide
import com.tencent.qqmusicrecognition.recognize.RecognizeManager
import com.tencent.qqmusicrecognition.permission.SystemOverlay
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.MusicChangedListener
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.tencent.qqmusicrecognition.view.home.HomeActivity
import com.tencent.qqmusicrecognition.widget.FixUnRegisterFlipper
import com.tencent.qqmusicrecognition.widget.HomeFeatureView
import com.tencent.qqmusicrecognition.widget.RecognizeView
import com.tencent.qqmusicrecognition.widget.ShadowLayout

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecognizeFragmentNew: BaseFragment(), IBackEvent {

    /**
     * Lifecycle hooks for a recognition session. onCreate hands the host activity to the view
     * model as this callback, so the activity must implement it.
     */
    interface RecognizeCallback {

        fun onRecognizeStart()

        fun onRecognizeNewResult(song: SongInfo)

        fun onRecognizeStop()
    }

    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    private val recognizeVM: RecognizeViewModelNew by viewModel()

    /**
     * One animation instance is shared by the state and description texts, and both use
     * animationListener. Loop logic in onAnimationEnd must therefore pick its branch from
     * recognizeState, not from which view finished.
     */
    private lateinit var transUpAnimation: Animation

    /**
     * Stays true for the rest of this fragment instance, so checkShowFloatHint keeps the hint
     * hidden even after later resumes.
     */
    private var floatHintClose = false  // 当未授权悬浮窗时，点击悬浮窗提示的'关闭'后，设置

    /**
     * Any change of the playing track stops a recognition in progress. Registered in onAttach and
     * removed in onDetach.
     */
    private val notify = object : MusicChangedListener {
        override fun onMusicChanged() {
            recognizeVM.stopRecognize()
        }
    }

    override fun initView() {

        requireView().findViewById<RecognizeView>(R.id.widget_recognize)!!.showIdleWaveEffect()

        requireView().findViewById<HomeFeatureView>(R.id.layout_bottom_feature_list)!!.findViewById<ShadowLayout>(R.id.layout_search)!!.hide()

        transUpAnimation =  AnimationUtils.loadAnimation(activity, R.anim.up_translate_alpha)
        transUpAnimation.setAnimationListener(animationListener)

        // A tap calls startRecognize(false) and a long press calls startRecognize(true). Returning
        // true from the long-click lambda consumes the event, so the plain click does not also
        // fire.
        requireView().findViewById<RecognizeView>(R.id.widget_recognize)?.setOnClickListener {
            recognizeVM.startRecognize(false)
        }

        requireView().findViewById<RecognizeView>(R.id.widget_recognize)?.setOnLongClickListener {
            recognizeVM.startRecognize(true)
            true
        }
        // Posts the same bus code that onBackPressed posts. onEvent turns it into stopRecognize.
        requireView().findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            post2Bus(4098)
        }

        // Only records the choice and re-evaluates visibility. The overlay permission is not
        // touched here.
        requireView().findViewById<ImageView>(R.id.iv_float_hint_close)!!.setOnClickListener {
            floatHintClose = true
            checkShowFloatHint()
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_float_hint)!!.setOnClickListener {
            SystemOverlay.request(requireActivity())
        }

        // Inside apply, `this` is the view model, so the event bus registration below registers
        // the view model, not the fragment.
        recognizeVM.apply {
            val useCase = recognizeUseCase
            useCase.stateObservers.add(stateObserver)
            useCase.resultObservers.add(resultObserver)
            homeMsgRepo.fetchHomeMsg()

            // A failed share-entrance load is reported to adEntrance instead of crashing.
            // SupervisorJob keeps the failure from cancelling anything else in that scope.
            val entranceErrorHandler = CoroutineExceptionHandler { _, throwable ->
                adEntrance.onLoadFailed(throwable)
            }
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + entranceErrorHandler).launch {
                adEntrance.loadShareNewEntrance()
            }

            RecognizeManager.preInitSdk()
            startStateAnimation()

            // Queues message 1006 on the view model's handler to be delivered 4000 ms later.
            handler.sendEmptyMessageDelayed(1006, 4000L)

            DefaultEventBus.register(this)
        }

        activity?.let {activity ->
            requireView().findViewById<FixUnRegisterFlipper>(R.id.home_msg_flipper)?.let {flipper ->
                val msgAdapter = object : ArrayAdapter<HomeMsgItem>(activity, R.layout.item_home_msg) {
                    // Reuses convertView when the list recycles a row and inflates item_home_msg
                    // only when there is none. A null item leaves the row's old text in place.
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.item_home_msg, parent, false)
                        getItem(position)?.let {flipperInfo ->
                            view.findViewById<TextView>(R.id.tv_nick)!!.text = flipperInfo.nick
                            view.findViewById<TextView>(R.id.tv_desc)!!.text = flipperInfo.desc
                        }
                        return view
                    }
                }
                // The repository holds the same adapter so it can fill it. startObserve nulls both
                // references when the strip is hidden.
                recognizeVM.homeMsgRepo.homeMsgAdapter = msgAdapter
                flipper.adapter = msgAdapter
                applyFlipperAnimation(flipper, false)
            }
        }
    }

    /**
     * On true, starts the wave and, through onRecognizeStart, hides the bottom navigation. On
     * false it uses the nullable view so that a call after the view is destroyed does nothing.
     */
    private val recognizeAnimStartObserver: (t: Boolean) -> Unit = { start ->
        if (start) {
            requireView().findViewById<RecognizeView>(R.id.widget_recognize)?.startWaveAnimation()
            onRecognizeStart()
        } else {
            view?.findViewById<RecognizeView>(R.id.widget_recognize)?.stopWaveAnimation()
        }
    }

    private val recognizeAnimStartLiveObserver = Observer<Boolean> { recognizeAnimStartObserver(it) }

    /**
     * Registered with observeForever, so it can fire while the view is gone. Every branch that
     * touches views checks view first. The pair is (forced stop, has result), and a result wins
     * over a forced stop. For example, (false, false) is a natural end with nothing found, which
     * shows the no-result layout.
     */
    private val recognizeEndObserver = Observer<Pair<Boolean, Boolean>> {
        it.let { endState ->
            Logger.d(TAG, "[recognizeEndObserver] force stop ${endState.first}, has result ${endState.second}")

            if (endState.second) { // 有结果了
                if (view != null) restoreMainUI()
                hostActivity?.let {
                    onRecognizeHasResult(it)
                }
            } else if (endState.first){ // 非自然结束
                if (view != null) restoreMainUI()
            } else if (view != null) {    // 显示无结果样式
                onRecognizeNoResult()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        checkShowFloatHint()
    }

    /**
     * The hint is visible only when overlay permission is missing and the user has not closed it.
     * A granted permission hides it regardless of floatHintClose. Nothing happens while
     * hostActivity is null.
     */
    private fun checkShowFloatHint() {
        hostActivity?.let {
            if (SystemOverlay.granted(it)) {
                requireView().findViewById<ConstraintLayout>(R.id.layout_float_hint)!!.hide()
            } else {
                if (floatHintClose) {
                    requireView().findViewById<ConstraintLayout>(R.id.layout_float_hint)!!.hide()
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.layout_float_hint)!!.show()
                }
            }
        }
    }

    override fun startObserve() {
        observeLoading(this, recognizeVM)

        // Animates only on a real visibility change. If the strip is already visible and show is
        // true, it just stays shown with no animation.
        recognizeVM.homeMsgRepo.showHomeMsg.observe(viewLifecycleOwner, Observer {show ->
            requireView().findViewById<View>(R.id.include_home_msg)!!.let {homeMsg ->
                val isVs = homeMsg.visibility == View.VISIBLE
                if (isVs && !show) {
                    applyHomeMsgAnimation(homeMsg, false)
                }
                if (!isVs && show) {
                    applyHomeMsgAnimation(homeMsg, true)
                }

                homeMsg.showOrHide(show)

                if (!show) {
                    requireView().findViewById<FixUnRegisterFlipper>(R.id.home_msg_flipper)?.apply {
                        adapter = null
                    }
                    recognizeVM.homeMsgRepo.homeMsgAdapter = null
                }
            }
        })

        // These two use observeForever instead of viewLifecycleOwner, so they outlive the view.
        // onDestroy removes them.
        recognizeVM.recognizeEnd.observeForever(recognizeEndObserver)

        recognizeVM.recognizeAnimStart.observeForever(recognizeAnimStartLiveObserver)

        recognizeVM.stateText.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tv_recognize_state)?.apply {
                text = it
            }
        })

        recognizeVM.stateDescText.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tv_recognize_state_desc)?.apply {
                text = it
            }
        })

        // Starting reuses the shared transUpAnimation. Its end triggers animationListener, which
        // may change the text and start the next cycle.
        recognizeVM.stateAnimStart.observe(viewLifecycleOwner, Observer {start ->
            if (start) {
                requireView().findViewById<TextView>(R.id.tv_recognize_state)?.apply {
                    startAnimation(transUpAnimation)
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_recognize_state)?.apply {
                    clearAnimation()
                }
            }
        })

        recognizeVM.descAnimStart.observe(viewLifecycleOwner, Observer {
            if (it) {
                requireView().findViewById<TextView>(R.id.tv_recognize_state_desc)?.apply {
                    startAnimation(transUpAnimation)
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_recognize_state_desc)?.apply {
                    clearAnimation()
                }
            }
        })

        // False empties the container and so discards any entrance view added by
        // setupShareNewEntrance.
        recognizeVM.adEntrance.showShareNewEntrance.observe(viewLifecycleOwner, Observer {
            if (it) {
                setupShareNewEntrance()
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_home_ad_entrance)!!.removeAllViews()
            }
        })
    }

    /**
     * Slides by the view's full current height. For example, with height 120 a show moves from
     * -120 to 0 while alpha goes 0 to 1 over 400 ms, and a hide does the reverse. A view that has
     * not been laid out yet has height 0, so it only fades.
     */
    private fun applyHomeMsgAnimation(view: View, show: Boolean) {
        view.clearAnimation()

        val delta = (view.height * 1f)
        val transAnimation = TranslateAnimation(0f, 0f, if (show) -delta else 0f, if (show) 0f else -delta)

        val fadeAnimation = AlphaAnimation(if (show) 0f else 1f, if (show) 1f else 0f)

        // Passing true makes both animations share one interpolator.
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(transAnimation)
        animationSet.addAnimation(fadeAnimation)
        animationSet.duration = HOME_MSG_ANIM_DURATION

        view.startAnimation(animationSet)
    }

    private fun setupShareNewEntrance() {
        // The container is passed only to get layout params. attachToRoot is false because the
        // view is added below, after the old content is cleared.
        val entranceView = layoutInflater.inflate(R.layout.layout_home_ad_share_new, requireView().findViewById<FrameLayout>(R.id.fl_home_ad_entrance), false)
        entranceView.apply {
            findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
                requireView().findViewById<FrameLayout>(R.id.fl_home_ad_entrance)!!.removeAllViews()
            }
            findViewById<ImageView>(R.id.iv_share_entrance)!!.setOnClickListener {
                recognizeVM.adEntrance.onShareEntranceClick(requireActivity())
            }
        }

        // Clearing first keeps a single entrance in the container when the observer fires true
        // more than once.
        requireView().findViewById<FrameLayout>(R.id.fl_home_ad_entrance)!!.let {adEntry ->
            adEntry.removeAllViews()
            adEntry.addView(entranceView)
        }
    }

    private fun onRecognizeStart() {
        // The empty handler silently drops any exception from the delayed navigation change.
        val errorHandler = CoroutineExceptionHandler { _, _ -> }
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + errorHandler).launch {
            delay(50L)
            showOrHideNavigation(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i("RecognizeFragmentNew", "onDestroy")
        // Stops recognition and detaches the forever-observers registered in startObserve, so the
        // view model no longer calls back into a dead fragment.
        recognizeVM.stopRecognize()

        DefaultEventBus.unregister(this)

        // The view may already be gone at this point
        view?.findViewById<RecognizeView>(R.id.widget_recognize)?.waveView?.clearAnimation()

        recognizeVM.recognizeEnd.removeObserver(recognizeEndObserver)
        recognizeVM.recognizeAnimStart.removeObserver(recognizeAnimStartLiveObserver)
    }

    private fun showOrHideNavigation(show: Boolean) {
        homeActivity()?.let {
            it.getHomeBridge().showOrTempHideBottomNavi(show)
        }
    }

    private fun homeActivity(): HomeActivity? {
        // A null hostActivity gives null, and each caller then does nothing.
        return hostActivity as HomeActivity?
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        PlaybackController.addObserver(notify)
    }

    override fun onDetach() {
        super.onDetach()
        PlaybackController.removeObserver(notify)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DefaultEventBus.register(this)
        hostActivity?.let {
            recognizeVM.recognizeCallback = it as HomeActivity
        }
    }

    override fun onBackPressed(): Boolean {
        // The close icon is visible only in the no-result layout, so back is consumed there and
        // posts the stop code. In any other state it is passed on to the caller.
        val ret = requireView().findViewById<ImageView>(R.id.iv_close)!!.visibility == View.VISIBLE
        if (ret) {
            post2Bus(4098)
            Logger.i(RecognizeFragmentNew.TAG, "[onBackPressed] recognize fragment return true")
            return true
        }
        Logger.i(RecognizeFragmentNew.TAG, "[onBackPressed] recognize fragment return false")
        return false
    }

    /**
     * Delivered on the main thread, because the handler calls into the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TypedBusMessage) {

        Logger.i("RecognizeFragmentNew", "[onEvent] ${event.mType}")
        when(event.mType) {
            // Same code as posted by the close button and back press
            4098 -> {
                recognizeVM.stopRecognize()
            }
        }
    }

    /**
     * Undoes onRecognizeNoResult and brings back navigation, the top features and the ad entrance.
     */
    private fun restoreMainUI() {
        checkShowFloatHint()

        // A null adapter counts as empty through the elvis fallback, so the message strip stays
        // hidden until the repository has items.
        requireView().findViewById<View>(R.id.include_home_msg)!!.showOrHide(!(recognizeVM.homeMsgRepo.homeMsgAdapter?.isEmpty ?: true))
        showOrHideNavigation(true)
        requireView().findViewById<ImageView>(R.id.iv_close)!!.tempHide()
        requireView().findViewById<HomeFeatureView>(R.id.layout_top_feature_list)!!.show()
        requireView().findViewById<FrameLayout>(R.id.fl_home_ad_entrance)!!.show()
        requireView().findViewById<TextView>(R.id.tv_other_recognize_hint)!!.hide()
        requireView().findViewById<HomeFeatureView>(R.id.layout_bottom_feature_list)!!.hide()

    }

    /**
     * 识别结束有结果，跳转到结果页
     */
    private fun onRecognizeHasResult(activity: FragmentActivity) {
        // A HomeActivity host shows the result in place through its bridge. Any other
        // FragmentActivity launches the transparent result activity.
        if (activity is HomeActivity) {
            activity.getHomeBridge().showResult()

        } else {
            ActivityLauncher.launchTransparentResult(activity)
        }
        showOrHideNavigation(true)

    }

    /**
     * Shows the close icon, which also makes onBackPressed consume back presses until
     * restoreMainUI hides it again.
     */
    private fun onRecognizeNoResult() {
        requireView().findViewById<ImageView>(R.id.iv_close)!!.show()
        requireView().findViewById<HomeFeatureView>(R.id.layout_top_feature_list)!!.tempHide()
        requireView().findViewById<View>(R.id.include_home_msg)!!.tempHide()
        requireView().findViewById<FrameLayout>(R.id.fl_home_ad_entrance)!!.tempHide()
        showOrHideNavigation(false)
        requireView().findViewById<TextView>(R.id.tv_other_recognize_hint)!!.show()
        requireView().findViewById<HomeFeatureView>(R.id.layout_bottom_feature_list)!!.show()
    }

    private val animationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {

        }

        // Keeps the text animation looping for as long as the view model stays in a listed state,
        // since each branch sets new text and starts the next animation. Any other state ends the
        // loop.
        override fun onAnimationEnd(animation: Animation) {
            recognizeVM.run {
                when (recognizeState) {
                    // The descriptions cycle through four entries. For example, if repeatCount
                    // goes from 4 to 5, index 5 % 4 = 1 is shown.
                    2002 -> {
                        repeatCount++
                        stateDescText.value = AppResources.getString(RecognizeViewModelNew.descResIds[repeatCount % 4])
                        startDescAnimation()
                    }
                    // The state text alternates between the two entries of the pair: an even count
                    // shows first and an odd count shows second.
                    2000, 2003, 2005 -> {
                        repeatCount++
                        if (repeatCount % 2 == 0) {
                            stateText.value = AppResources.getString(RecognizeViewModelNew.stateTextResIds.first)
                        } else {
                            stateText.value = AppResources.getString(RecognizeViewModelNew.stateTextResIds.second)
                        }
                        startStateAnimation()
                    }
                }
            }
        }

        override fun onAnimationRepeat(animation: Animation) {

        }

    }

    companion object {
        const val TAG = "RecognizeFragmentNew"
        private const val HOME_MSG_ANIM_DURATION = 400L

        @JvmStatic
        fun newInstance(): RecognizeFragmentNew {
            val args = Bundle()
            val fragment = RecognizeFragmentNew()
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutResId() = R.layout.fragment_recognize

}
