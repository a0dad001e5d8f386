/*
 * Adds a suspending rename step to the room-rename fragment: it awaits the view model's result,
 * then shows a failure toast, or closes the page, confirms the change and posts bus events
 * carrying the room id and new name.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.setting

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusic.innovation.common.util.KeyboardUtils
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.events.ChangeRoomNameMessage
import com.tencent.qqmusicrecognition.extensions.BusExtKt.post2Bus
import com.tencent.qqmusicrecognition.extensions.ToastKt.longToast
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast
import com.tencent.qqmusicrecognition.extensions.withMainContext

/**
 * Sends the rename request; on success closes the page and notifies listeners of the new room name.
 */
suspend fun ModifyRoomNameFragment.modifyNameCoroutine(name: String) {
    val response = withMainContext { settingViewModel.modifyRoomName(roomId, name) }
    // A null response also fails here, because null?.parentCode yields null, which is not 0; any
    // nonzero code also fails.
    if (response?.parentCode != 0) {
        longToast(getString(R.string.string_modify_failed))
    } else {
        KeyboardUtils.hideKeyboard(activity)
        activity?.finish()
        toast(R.string.string_modify_success)
        post2Bus(ChangeRoomNameMessage(
            roomId,
            name
        ))
        post2Bus(106)
        Logger.i("ModifyRoomNameFragment", "modify name success, new name=$name")
    }
}
