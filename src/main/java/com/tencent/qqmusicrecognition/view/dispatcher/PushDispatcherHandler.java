/*
 * Copies a push link carried in the KEY_PUSH_URI string extra into the launching intent's data
 * URI. Later dispatcher steps can then read the link as ordinary intent data. The chain always
 * continues with next(), whether or not a link was found.
 */
package com.tencent.qqmusicrecognition.view.dispatcher;

import android.content.Intent;
import android.net.Uri;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 解析KEY_PUSH_URI推送数据
 */
public final class PushDispatcherHandler extends DispatcherHandler {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public final void handle(DispatcherActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intent intent = activity.getIntent();
        String url;
        if (intent != null) {
            url = intent.getStringExtra("KEY_PUSH_URI");
        } else {
            url = null;
        }
        Logger.Companion.i("DispatcherHandler", "handle push, url=" + url);
        // With no extra, the intent's existing data is left as it was; with one, the parsed link
        // replaces any data the intent carried.
        if (url != null) {
            Intent target = activity.getIntent();
            if (target != null) {
                target.setData(Uri.parse(url));
            }
        }
        activity.next();
    }

}
