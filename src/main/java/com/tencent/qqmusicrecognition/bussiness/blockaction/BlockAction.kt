package com.tencent.qqmusicrecognition.bussiness.blockaction

import androidx.appcompat.app.AppCompatActivity
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.extensions.ToastKt

/**
 * An action held back until its conditions hold: a network ([byNetwork]) and a signed-in user
 * ([byLogin], else the login page opens). [byFirstFavorite] marks a favourite action.
 */
class BlockAction {
    var byNetwork = false
    var byLogin = false
    var byFirstFavorite = false

    /** Runs [onPass] from [activity] once every condition holds; else tells why it is held back. */
    fun show(activity: AppCompatActivity, onPass: () -> Unit) {
        if (byNetwork && !NetworkUtil.isNetworkAvailable(activity)) {
            ToastKt.toast(R.string.tip_network_error)
            return
        }
        if (byLogin) {
            BlockActionHelper.ensureLogin(activity) { onPass() }
            return
        }
        onPass()
    }
}
