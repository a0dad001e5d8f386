package com.tencent.qqmusicrecognition.bussiness.radio

import com.bribetro.lyric.Lyric
import com.tencent.blackkey.backend.frameworks.lyric.load.LyricType
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes the lyric's loading with the lyrics the song has. */
class LyricSuccessCallback(private val cont: CancellableContinuation<Map<LyricType, Lyric>>) :
    Consumer<Map<LyricType, Lyric>> {
    override fun accept(lyrics: Map<LyricType, Lyric>) = cont.resume(lyrics)
}

/** Resumes the lyric's loading with the failure. */
class LyricErrorCallback(private val cont: CancellableContinuation<Map<LyricType, Lyric>>) : Consumer<Throwable> {
    override fun accept(error: Throwable) = cont.resumeWithException(error)
}
