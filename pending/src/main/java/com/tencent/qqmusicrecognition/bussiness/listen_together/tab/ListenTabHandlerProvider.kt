/*
 * Each invoke builds a new ListenTabHandler on the looper of the use case's handlerThread.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

internal class ListenTabHandlerProvider(val useCase: RoomListUseCase) : () -> ListenTabHandler {
    override fun invoke(): ListenTabHandler {
        return ListenTabHandler(useCase, useCase.handlerThread.looper)
    }
}
