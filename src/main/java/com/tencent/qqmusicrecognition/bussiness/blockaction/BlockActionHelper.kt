package com.tencent.qqmusicrecognition.bussiness.blockaction

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager

/**
 * Gates actions that need a signed-in user.
 */
object BlockActionHelper {
    private const val TAG = "BlockActionHelper"

    /**
     * Runs [block] with true when the user is signed in. Otherwise the action is blocked: the
     * login screen opens from [activity] and [block] does not run.
     */
    fun ensureLogin(activity: AppCompatActivity?, block: (Boolean) -> Unit) {
        if (OpenIdUserManager.isLogin()) {
            block(true)
            return
        }
        Logger.i(TAG, "[ensureLogin] not signed in, open login")
        activity?.startActivity(Intent(activity, LoginActivity::class.java))
    }

    /** The favourites need a signed-in user, as [ensureLogin]. */
    fun ensureFavoriteBlock(activity: AppCompatActivity?, block: (Boolean) -> Unit) = ensureLogin(activity, block)
    /** A new action to hold back until the conditions set on it hold. */
    fun createBlockAction(): BlockAction = BlockAction()
}
