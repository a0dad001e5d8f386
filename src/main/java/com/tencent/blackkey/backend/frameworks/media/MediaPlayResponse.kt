package com.tencent.blackkey.backend.frameworks.media

/**
 * The answer to a media request: [CODE_OK], or why it was not done.
 */
data class MediaPlayResponse(val code: Int, val message: String = "") {
    companion object {
        const val CODE_OK = 0
        const val CODE_BAD_REQUEST = 1
        const val CODE_NO_MEDIA = 2
    }
}
