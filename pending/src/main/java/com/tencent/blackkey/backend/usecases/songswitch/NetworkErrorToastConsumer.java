package com.tencent.blackkey.backend.usecases.songswitch;

import c.a.d.g_2;

import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository;
import com.tencent.blackkey.frontend.widget.BKToast;
import com.tencent.blackkey.network.restrict.exception.NetworkUnavailableException;

import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005",
        ahR = {"<anonymous>", "", "it", "", "kotlin.jvm.PlatformType", "accept"})
final class NetworkErrorToastConsumer<T> implements g_2 {
    public static final NetworkErrorToastConsumer instance = new NetworkErrorToastConsumer();

    NetworkErrorToastConsumer() {
    }

    @Override // c.a.d.g_2
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        if (error instanceof NetworkUnavailableException) {
            BKToast.show("网络不可用，请在网络正常后再尝试操作", false, 2);
        } else if (error instanceof SongInfoRepository.SongNotFoundException) {
            BKToast.show("没有找到在线歌曲", false, 2);
        }
    }
}
