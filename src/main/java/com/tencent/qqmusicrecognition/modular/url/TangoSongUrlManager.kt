package com.tencent.qqmusicrecognition.modular.url

/**
 * The app's song-URL manager: asks the app's URL protocol and tracks failures per file. The
 * requests carry no user (uin "0").
 */
class TangoSongUrlManager : TangoBaseSongUrlManager() {
    override val uinInternal: String
        get() = "0"

    override val protocol: ITangoSongUrlProtocol = TangoSongUrlProtocol.INSTANCE

    override val errorTracker: ITangoUrlErrorTracker = TangoUrlErrorTracker()
}
