package com.tencent.qqmusicrecognition.bussiness.search

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest
import io.reactivex.Single

/**
 * Sends the search request when subscribed to (each subscription sends it again) and gives its
 * module's answer as [R].
 */
fun <R> RxBaseCgiRequest<*>.init(): Single<R> {
    Logger.i("BaseCgiRequest", "[init] ")
    return Single.create(SearchRequestSubscriber<R>(this))
}
