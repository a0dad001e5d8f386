package com.tencent.blackkey.frontend.frameworks.webview;

import android.net.Uri;

import c.a.d.Consumer;

import com.tencent.blackkey.common.log.Logger;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005", ahR = {"<anonymous>", "", "it", "", "kotlin.jvm.PlatformType", "accept"})
final class SysPickImageErrorConsumer<T> implements Consumer {
    final SysPickImageCallbacks callbacks;

    @Override
    public final void accept(Object obj) {
        Logger.Companion.e(callbacks.TAG, "[sysPickImage] ex", (Throwable) obj);
        SysPickImageCallbacks sysPickImageCallbacks = callbacks;
        // On failure the pending callbacks receive an empty Uri
        Uri uri = Uri.EMPTY;
        k.g(uri, "Uri.EMPTY");
        sysPickImageCallbacks.deliverUri(uri);
    }

    SysPickImageErrorConsumer(SysPickImageCallbacks sysPickImageCallbacks) {
        this.callbacks = sysPickImageCallbacks;
    }
}
