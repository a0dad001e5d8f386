package com.tencent.blackkey.backend.frameworks.media.audio

import com.tencent.blackkey.backend.frameworks.media.IMediaPlayManager
import com.tencent.blackkey.backend.frameworks.media.MediaPlayResponse
import com.tencent.blackkey.backend.frameworks.media.PlayProgressControlRequest
import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest
import com.tencent.blackkey.backend.frameworks.media.StartPlayRequest
import dordara.paradox.data.entity.PlayMediaInfo

/**
 * Plays songs: a session's play list, started, controlled and moved through by media requests.
 */
interface IAudioMediaPlayManager : IMediaPlayManager {
    val lastSessionId: Long

    val audioSessionId: Int

    /** The SongQuality value a song plays in when its media names none. */
    var defaultQuality: Int

    fun getPlayList(): List<PlayMediaInfo>

    fun mediaRequest(request: StartPlayRequest): MediaPlayResponse

    fun mediaRequest(request: PlaybackControlRequest): MediaPlayResponse

    fun mediaRequest(request: PlayProgressControlRequest): MediaPlayResponse

    fun clearAll()
}
