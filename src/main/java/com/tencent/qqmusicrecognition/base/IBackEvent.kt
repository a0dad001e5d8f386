package com.tencent.qqmusicrecognition.base

/**
 * A page that may take the back key: true when it has.
 */
interface IBackEvent {
    fun onBackPressed(): Boolean
}
