package com.tencent.blackkey.backend.frameworks.media.event

import dordara.paradox.modules.media.event.PlayErrorEvent
import dordara.paradox.modules.media.event.PlayingStateEvent
import io.reactivex.Observable

/**
 * The events of a play manager: each play state of the current media, whether it is playing,
 * and the errors that end its playback.
 */
interface IEventDispatcher {
    fun playStateEvents(): Observable<MediaPlayStateEvent>

    fun playErrorEvents(): Observable<PlayErrorEvent>

    val playingStateChangedEvent: Observable<PlayingStateEvent>
}
