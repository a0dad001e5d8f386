package com.tencent.qqmusicrecognition.bussiness.history

import com.tencent.qqmusicrecognition.bussiness.history.response.PullHistoryResponseJson
import com.tencent.qqmusicrecognition.cgi.CgiException
import io.reactivex.functions.Consumer

/** Fails a pull whose answer is no success, with the server's ret and message. */
object PullHistoryTransformer : Consumer<PullHistoryResponseJson> {
    override fun accept(response: PullHistoryResponseJson) {
        if (!response.isSuccess) throw CgiException(response.ret, response.msg)
    }
}
