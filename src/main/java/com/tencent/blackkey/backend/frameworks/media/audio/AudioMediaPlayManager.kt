package com.tencent.blackkey.backend.frameworks.media.audio

import com.tencent.qqmusicrecognition.modular.url.TangoAudioMediaPlayManager

/**
 * The framework's default audio play manager: the app's player, which the app's own mapping binds
 * in its place.
 */
class AudioMediaPlayManager : TangoAudioMediaPlayManager()
