package com.tencent.qqmusicrecognition.view.dispatcher

import com.tencent.qqmusicrecognition.view.home.DispatcherActivity

/**
 * One step of the launch chain. [handle] either calls [DispatcherActivity.next] or ends the chain.
 */
abstract class DispatcherHandler {
    open fun onCreate() {}

    abstract fun handle(activity: DispatcherActivity)

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    open fun onDestroy() {}
}
