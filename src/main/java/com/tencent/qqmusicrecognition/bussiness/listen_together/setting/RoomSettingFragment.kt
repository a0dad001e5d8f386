/*
 * Shows the settings screen for one listen-together room and sends the user's changes to
 * RoomSettingViewModel. initView reads the room id, name and type from the arguments, starts
 * loading the settings, and wires each row to a toggle, a new page, a portal link or the exit
 * dialog. The view model's playFinish state can close the host activity. EventBus registration
 * runs from view creation to view destruction, so that renames made on ModifyRoomNameFragment
 * refresh the name shown here.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.portal.Portal
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.view.BaseFragment
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.RoomType
import com.tencent.qqmusicrecognition.events.ChangeRoomNameMessage
import com.tencent.qqmusicrecognition.extensions.BusExtKt.post2Bus
import com.tencent.qqmusicrecognition.extensions.ReportExtKt.reportExposure
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.tencent.qqmusicrecognition.view.dialog.DialogHelper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class RoomSettingFragment : BaseFragment() {

    private val settingViewModel by viewModel<RoomSettingViewModel>()

    companion object {
        const val KEY_ROOM_ID = "KEY_ROOM_ID"
        const val KEY_ROOM_NAME = "KEY_ROOM_NAME"
        const val KEY_ROOM_TYPE = "KEY_ROOM_TYPE"
    }

    private var roomId: String = ""
    private var roomName: String = ""
    private var roomType: RoomType = RoomType.Common
    /**
     * Handle to the settings load, so onDestroyView can cancel it; it is null before initView and
     * after the view is destroyed.
     */
    private var settingJob: Job? = null

    override fun layoutResId() = R.layout.fragment_room_setting

    /**
     * Each getter calls findViewById again on every access, and requireView throws outside the
     * view's lifetime, so these getters work only between onCreateView and onDestroyView.
     */
    private val tv_setting_name get() = requireView().findViewById<TextView>(R.id.tv_setting_name)!!
    private val sc_silent get() = requireView().findViewById<SwitchCompat>(R.id.sc_silent)!!
    private val sc_up get() = requireView().findViewById<SwitchCompat>(R.id.sc_up)!!
    private fun row(id: Int) = requireView().findViewById<View>(id)!!

    override fun initView() {
        super.initView()
        reportExposure(5000074)
        roomId = arguments?.getString(KEY_ROOM_ID, "") ?: ""
        roomName = arguments?.getString(KEY_ROOM_NAME, "") ?: ""
        // The safe cast falls back to Common when the argument is missing or is not a RoomType.
        roomType = arguments?.getSerializable(KEY_ROOM_TYPE) as? RoomType ?: RoomType.Common
        settingViewModel.setRoomId(roomId)
        settingViewModel.roomName = arguments?.getString(KEY_ROOM_NAME)
        // The empty handler, together with SupervisorJob, drops any failure thrown by getSetting
        // instead of letting it reach the thread.
        val handler = CoroutineExceptionHandler { _, _ -> }
        // This scope is not tied to the fragment, so the Job is kept and cancelled by hand in
        // onDestroyView.
        settingJob = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + handler).launch {
            settingViewModel.getSetting(roomId)
        }
        tv_setting_name.text = roomName
        val btn_exit = requireView().findViewById<Button>(R.id.btn_exit)!!
        // Only a Couple room gets the other exit wording; every other type uses the default text,
        // and the same rule picks the dialog texts below.
        btn_exit.text = when (roomType) {
            RoomType.Couple -> "解除关系"
            else -> "退出房间"
        }
        row(R.id.rl_setting_name).setOnClickListener {
            ActivityLauncher.startFragment(requireContext(), ModifyRoomNameFragment().apply {
                arguments = Bundle().apply {
                    // This page's room: inside apply, a bare roomId is the new page's own, still empty.
                    putString(KEY_ROOM_ID, this@RoomSettingFragment.roomId)
                }
            })
        }
        row(R.id.rl_setting_silent).setOnClickListener {
            // The checked state is read before toggle, so the report fires only when the switch
            // goes from off to on. For example, false becomes true and reports, while true becomes
            // false and does not.
            if (!sc_silent.isChecked) {
                reportExposure(1000123)
            }
            sc_silent.toggle()
        }
        row(R.id.rl_setting_up).setOnClickListener {
            if (!sc_up.isChecked) {
                reportExposure(1000124)
            }
            sc_up.toggle()
        }
        sc_silent.setOnClickListener { }
        sc_up.setOnClickListener { }
        // This listener fires on every change of the checked state, whether it comes from the
        // row's toggle or a direct tap, and each change sends one view model call and one bus
        // post.
        sc_silent.setOnCheckedChangeListener { switch, isChecked ->
            settingViewModel.setRoomMute(roomId, isChecked)
            post2Bus(106)
        }
        sc_up.setOnCheckedChangeListener { switch, isChecked ->
            settingViewModel.setRoomTop(roomId, isChecked)
            post2Bus(106)
        }
        row(R.id.rl_setting_skin).setOnClickListener {
            reportExposure(1000125)
            ActivityLauncher.startFragment(requireContext(),
                RoomSkinFragment().apply {
                    arguments = Bundle().apply {
                        putString(KEY_ROOM_ID, roomId)
                    }
                }
            )
        }
        row(R.id.rl_setting_share).setOnClickListener {
            reportExposure(1000128)
            settingViewModel.getInviteMsg(requireContext(), roomId)
            post2Bus(106)
        }
        row(R.id.rl_setting_report).setOnClickListener {
            reportExposure(1000129)
            ActivityLauncher.openPortal(
                Portal.from(requireContext()).url("portal://qqmusicrecognition/report")
                    .putString("room_id", roomId)
            )
        }
        row(R.id.rl_setting_feedback).setOnClickListener {
            reportExposure(1000130)
            ActivityLauncher.launchHelpAndFeedback(requireContext())
        }
        // exitRoom and its report run only from the dialog's positive action; the negative action
        // does nothing here.
        btn_exit.setOnClickListener {
            DialogHelper.showConfirmDialog(
                requireActivity(), "exit_room",

                message = when (roomType) {
                    RoomType.Couple -> "解除后将无法收到房间消息"
                    else -> "退出后将无法收到房间消息"
                },
                positiveText = when (roomType) {
                    RoomType.Couple -> "确认解除"
                    else -> "确认退出"
                },
                negativeText = "我再想想",
                positiveLambda = {
                    settingViewModel.exitRoom(roomId)
                    reportExposure(1000127)
                }
            )
        }
    }

    override fun startObserve() {
        super.startObserve()
        observeLoading(viewLifecycleOwner, settingViewModel)
        // Only a true value finishes the host activity, and the activity may already be gone,
        // hence the safe call; false is ignored.
        settingViewModel.playFinish.observe(viewLifecycleOwner) {
            if (it) {
                activity?.finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Registration here is paired with unregister in onDestroyView, so the subscriber is
        // active only while the view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        settingJob?.cancel()
        settingJob = null
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomNameChanged(message: ChangeRoomNameMessage) {
        // Renames for other rooms are ignored; only a message whose roomId matches this page's
        // room updates the label.
        if (message.roomId == roomId) {
            tv_setting_name.text = message.roomName
        }
    }
}
