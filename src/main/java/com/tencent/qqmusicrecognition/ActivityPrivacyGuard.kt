/*
 * Finishes every newly created activity except DispatcherActivity while privacy has not been
 * accepted, showing a short toast first so the user sees why the screen closed.
 */
package com.tencent.qqmusicrecognition

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.tencent.qqmusicrecognition.base.InitHelp
import com.tencent.qqmusicrecognition.util.EmptyActivityLifeCallback
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity

class ActivityPrivacyGuard : EmptyActivityLifeCallback() {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The check runs only at creation, so activities created after acceptance pass through.
        if (!InitHelp.privacyAccepted() && activity !is DispatcherActivity) {
            Toast.makeText(activity, R.string.please_accept_privacy, Toast.LENGTH_SHORT).show()
            activity.finish()
        }
    }

}
