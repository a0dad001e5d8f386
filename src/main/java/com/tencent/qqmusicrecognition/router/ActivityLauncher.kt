package com.tencent.qqmusicrecognition.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.blackkey.backend.frameworks.aisee.AiseeApiManager
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt
import com.tencent.portal.Portal
import com.tencent.qqmusicrecognition.view.home.HomeActivity

/**
 * Opens the app's pages, through the portal router by their portal:// addresses. A page joins
 * here with its screen.
 */
object ActivityLauncher {
    private const val URL_HOME = "portal://qqmusicrecognition/home"

    /** Runs a portal request built by the caller. */
    @JvmStatic
    fun openPortal(builder: Portal.Builder) {
        builder.go()
    }

    /** Brings the home screen to the front on the tab at [index]. */
    @JvmStatic
    fun openTab(activity: Activity, index: Int) {
        openPortal(
            Portal.from(activity).url(URL_HOME).param(HomeActivity.KEY_TAB, index)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }

    /** Opens the help and feedback screens, through the app's feedback manager. */
    @JvmStatic
    fun launchHelpAndFeedback(context: Context) {
        ContextUtilKt.modularContext(context).getManager(AiseeApiManager::class.java)
            .launchHelpAndFeedback(context)
    }
}
