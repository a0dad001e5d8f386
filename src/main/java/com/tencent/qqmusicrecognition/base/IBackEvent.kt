package com.tencent.qqmusicrecognition.base

/** A screen that handles the back key itself: true when it did. */
interface IBackEvent {
    fun onBackPressed(): Boolean
}
