package com.tencent.blackkey.backend.adapters.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.blackkey.backend.frameworks.share.entity.ShareDestination;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

/** Stand-in (QQ SDK not served): shares the bundle to a QQ friend through {@link QqShareClient}. */
public final class UrlDownloadInfoConsumer implements MaybeOnSubscribe<Object> {
    private final QqShareClient client;
    private final Activity activity;
    private final Bundle bundle;

    public UrlDownloadInfoConsumer(QqShareClient client, Activity activity, Bundle bundle) {
        this.client = client;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void subscribe(MaybeEmitter<Object> emitter) {
        client.share(activity, bundle, ShareDestination.QQFriend, emitter);
    }
}
