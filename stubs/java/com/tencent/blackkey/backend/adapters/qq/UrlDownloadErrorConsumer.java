package com.tencent.blackkey.backend.adapters.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.blackkey.backend.frameworks.share.entity.ShareDestination;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

/** Stand-in (QQ SDK not served): shares the bundle to the QQ zone through {@link QqShareClient}. */
public final class UrlDownloadErrorConsumer implements MaybeOnSubscribe<Object> {
    private final QqShareClient client;
    private final Bundle bundle;
    private final Activity activity;

    public UrlDownloadErrorConsumer(QqShareClient client, Bundle bundle, Activity activity) {
        this.client = client;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public void subscribe(MaybeEmitter<Object> emitter) {
        client.share(activity, bundle, ShareDestination.QQZone, emitter);
    }
}
