/*
 * Consumer that hands each built request to Recognizer.send.
 */
package com.tencent.qqmusicrecognition.recognize

import io.reactivex.functions.Consumer
import com.tencent.qqmusicplayerprocess.network.CgiRequest

internal object RequestSubmitter : Consumer<CgiRequest> {
    override fun accept(it: CgiRequest) = Recognizer.send(it)
}
