package com.tencent.blackkey.backend.frameworks.media

/**
 * Moves the current media to [position] ms; [startPlay] also starts it; [source] says who asks.
 */
data class PlayProgressControlRequest(val position: Int, val startPlay: Boolean, val source: Int)
