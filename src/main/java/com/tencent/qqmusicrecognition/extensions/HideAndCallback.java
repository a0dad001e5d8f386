package com.tencent.qqmusicrecognition.extensions;

import android.view.View;

import com.tencent.framework.thread.ThreadHelper;

import kotlin.Metadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Metadata(mv = {1, 4, 1}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>",
        "", "run"})
public final class HideAndCallback implements Runnable {
    final View view;
    final Function0 onEnd;

    public HideAndCallback(View $receiver, Function0 exit) {
        this.view = $receiver;
        this.onEnd = exit;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
        ThreadHelper.postToMainDelayed(new Runnable() {
            @Override
            public final void run() {
                Function0<Unit> callback = onEnd;
                if (callback != null) {
                    callback.invoke();
                }
            }
        }, 100);
    }
}
