package com.tencent.blackkey.backend.frameworks.onlineplay;

import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;
import com.tencent.qqmusic.mediaplayer.upstream.UriLoader;

import io.reactivex.functions.Consumer;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u0010\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0000\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n¢\u0006\u0002\b\u0005"}, d2 = {"<anonymous>", "", "streamingRequest", "Lcom/tencent/qqmusic/mediaplayer/upstream/StreamingRequest;", "kotlin.jvm.PlatformType", "accept"})
final class SuccessConsumer<T> implements Consumer {
    final UriLoader.Callback callback;

    SuccessConsumer(UriLoader.Callback callback) {
        this.callback = callback;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        StreamingRequest streamingRequest = (StreamingRequest) o;
        this.callback.c(streamingRequest);
    }
}
