package com.tencent.blackkey.backend.frameworks.streaming.audio.url

/**
 * No play URL could be had for a song; [code] says why (the server's refusal code or the
 * client's own).
 */
class PlayPermissionException(val code: Int, message: String) : Exception(message)
