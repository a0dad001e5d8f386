package com.tencent.blackkey.common.utils

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * A fragment with no view that starts activities and permission requests for its host and hands
 * their results to the callbacks registered on it.
 */
class RouterFragment : Fragment() {

    interface Callback {
        fun onRequestResult(requestCode: Int)

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    }

    val callbacks = Event<Callback>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbacks.dispatch { it.onRequestResult(requestCode) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        callbacks.dispatch { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }
}
