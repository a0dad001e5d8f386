package com.tencent.qqmusicrecognition.bussiness.radio;

import androidx.lifecycle.Observer;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicplayerprocess.network.base.NetworkException;
import com.tencent.qqmusicrecognition.extensions.ToastKt;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>", "", "it", "", "kotlin.jvm.PlatformType", "onChanged"})
final class NetworkErrorObserver<T> implements Observer {
    public static final NetworkErrorObserver instance = new NetworkErrorObserver();

    NetworkErrorObserver() {
    }

    @Override
    public void onChanged(Object ex) {
        Throwable it = (Throwable) ex;
        if (it instanceof NetworkException) {
            ToastKt.toast(R.string.tips_no_network);
        }
    }
}
