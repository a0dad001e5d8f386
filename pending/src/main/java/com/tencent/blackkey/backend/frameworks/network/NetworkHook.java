/*
 * Broadcasts response error codes to anyone listening. onNetError turns each ResponseException
 * into its code and pushes it through one shared PublishSubject, and getItemRespErrorEvent exposes
 * that subject as a plain Observable.
 */
package com.tencent.blackkey.backend.frameworks.network;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import com.tencent.qqmusiccommon.cgi.response.ResponseException;

public final class NetworkHook {
    public static final NetworkHook INSTANCE = new NetworkHook();
    private static final PublishSubject<Integer> itemErrorSource = PublishSubject.create();
    private static final Observable<Integer> itemRespErrorEvent = itemErrorSource;

    private NetworkHook() {
    }

    public static Observable<Integer> getItemRespErrorEvent() {
        return itemRespErrorEvent;
    }

    public static void onNetError(Throwable th) {
        if (th instanceof ResponseException) {
            PublishSubject<Integer> publishSubject = itemErrorSource;
            Integer num = ((ResponseException) th).code;
            // A null code is sent as 0. Any other throwable emits nothing, and subscribers only
            // see codes emitted after they subscribe.
            publishSubject.onNext(num != null ? num.intValue() : 0);
        }
    }
}
