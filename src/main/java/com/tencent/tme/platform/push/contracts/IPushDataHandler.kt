package com.tencent.tme.platform.push.contracts

import android.content.Context
import io.reactivex.Completable

/**
 * Handles the push messages of one type (the "type" field of a message's JSON).
 */
interface IPushDataHandler {
    val acceptType: Int

    fun handle(context: Context, data: List<PushData>): Completable

    /**
     * Drops what is kept for this user's pushes (on logout).
     */
    fun clear(uin: String?)
}
