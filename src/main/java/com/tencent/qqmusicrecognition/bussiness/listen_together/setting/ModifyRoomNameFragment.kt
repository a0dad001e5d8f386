/*
 * Lets the user rename a room. initView reads the room id from the arguments under
 * RoomSettingFragment's key, and a tap on the confirm button passes the typed name to
 * modifyNameCoroutine in a coroutine on the main thread.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.setting

import android.widget.EditText
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.view.BaseFragment
import com.tencent.qqmusicrecognition.ext.launchOnMain
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Renames the room: the new name is sent with the button (see [modifyNameCoroutine]). */
class ModifyRoomNameFragment : BaseFragment() {
    val settingViewModel by viewModel<RoomSettingViewModel>()

    var roomId: String = ""

    override fun layoutResId() = R.layout.fragment_modify_room_name

    override fun initView() {
        // Missing arguments or a missing id give an empty room id.
        roomId = arguments?.getString(RoomSettingFragment.KEY_ROOM_ID, "") ?: ""
        val input = requireView().findViewById<EditText>(R.id.et_room_name)!!
        requireView().findViewById<android.view.View>(R.id.btn_confirm)!!.setOnClickListener {
            // The text is read at the tap, so the name sent is the one typed then.
            val name = input.text.toString()
            launchOnMain { modifyNameCoroutine(name) }
        }
    }
}
