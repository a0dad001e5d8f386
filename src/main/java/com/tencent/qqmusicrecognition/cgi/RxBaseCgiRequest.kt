package com.tencent.qqmusicrecognition.cgi

import com.tencent.qqmusiccommon.cgi.request.JsonRequest

/**
 * A module request of the app's server: the module and method it calls and the parameters it
 * sends. Subclasses say how it is sent and what its answer becomes.
 */
abstract class RxBaseCgiRequest<T> {
    abstract fun buildRequestParams(): JsonRequest

    abstract fun module(): String

    abstract fun method(): String
}
