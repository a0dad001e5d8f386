package com.tencent.qqmusicrecognition.util

import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.common.GsonResponse

object ValidUtils {

    /**
     * The server's [response], or a [CgiException] when there is none or, with [checkCode], when its
     * module code is not 0.
     */
    fun getValidResponse(response: GsonResponse?, checkCode: Boolean): GsonResponse {
        if (response == null) {
            throw CgiException(message = "exception in parsing response")
        }
        if (checkCode && response.parentCode != 0) {
            throw CgiException(response.parentCode, "response code ${response.parentCode}: ${response.msg}")
        }
        return response
    }

    /** Whether [list] holds an element at [index]. */
    fun isListValid(list: List<*>?, index: Int): Boolean = list != null && index >= 0 && index < list.size
}
