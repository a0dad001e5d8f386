package com.tencent.blackkey.backend.adapters.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.blackkey.backend.frameworks.share.entity.ShareDestination;
import com.tencent.blackkey.backend.frameworks.share.exception.ClientNotInstalledException;

import io.reactivex.MaybeEmitter;

/**
 * Stand-in for the QQ share client (the QQ SDK is not served): a share goes to the QQ app as a
 * send intent carrying the share bundle; without QQ on the phone it ends in
 * ClientNotInstalledException, as the SDK's client does.
 */
public final class QqShareClient {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    final Context context;
    final String appId;

    public QqShareClient(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    void share(Activity activity, Bundle bundle, ShareDestination destination, MaybeEmitter<Object> emitter) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            emitter.onError(new ClientNotInstalledException("请先安装QQ客户端", destination));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, bundle.getString("title") + " " + bundle.getString("targetUrl"))
                .putExtra("appId", appId).putExtras(bundle);
        activity.startActivity(intent);
        emitter.onSuccess(bundle);
    }
}
