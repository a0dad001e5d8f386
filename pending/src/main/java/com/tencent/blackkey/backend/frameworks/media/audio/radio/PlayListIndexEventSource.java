/*
 * Function that takes an IAudioMediaPlayManager and returns its event dispatcher's play-list index
 * change stream; RadioManager.onCreate hands the shared INSTANCE to the remote manager.
 */
package com.tencent.blackkey.backend.frameworks.media.audio.radio;

import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

// 取出播放管理器的播放列表索引变化事件流
final class PlayListIndexEventSource<T, R> implements Function {
    public static final PlayListIndexEventSource INSTANCE = new PlayListIndexEventSource<>();

    @Override
    public final Object apply(Object obj) {
        IAudioMediaPlayManager iAudioMediaPlayManager = (IAudioMediaPlayManager) obj;
        // Throws for a null manager before the dispatcher is read.
        Intrinsics.checkParameterIsNotNull(iAudioMediaPlayManager, "it");
        return iAudioMediaPlayManager.getEventDispatcher().getPlayListIndexChanged();
    }
}
