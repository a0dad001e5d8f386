package com.tencent.blackkey.backend.frameworks.media

import com.tencent.blackkey.backend.frameworks.media.event.IEventDispatcher
import com.tencent.blackkey.common.frameworks.moduler.IManager

/**
 * A manager that plays media of one kind and reports what it does through its dispatcher.
 */
interface IMediaPlayManager : IManager {
    val eventDispatcher: IEventDispatcher

    /** The position of the current media, ms. */
    val currentProgress: Long

    /** The length of the current media, ms (0 until it is known). */
    val mediaDuration: Long

    val isPlayingState: Boolean
}
