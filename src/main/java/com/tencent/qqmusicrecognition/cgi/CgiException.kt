package com.tencent.qqmusicrecognition.cgi

/**
 * A failed server request: [code] is the network layer's error code or the module's code (-1 when
 * there is none).
 */
class CgiException @JvmOverloads constructor(
    val code: Int = -1,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
