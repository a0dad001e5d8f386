package com.tencent.framework.helpers;

import android.os.Handler;
import android.os.Looper;

import com.tencent.blackkey.common.frameworks.threading.ThreadPool;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\u0014\u0010\0\u001a\u00020\u00012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00010\u0003\u001a\u0014\u0010\u0004\u001a\u00020\u00012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00010\u0003\u00a8\u0006\u0005"}, d2 = {"bg", "", "block", "Lkotlin/Function0;", "ui", "framework_release"})
public final class ThreadHelper {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static final void runOnMainThread(Function0<Unit> block) {
        if(Intrinsics.areEqual(Looper.getMainLooper().getThread(), Thread.currentThread())) {
            block.invoke();
        } else {
            MAIN_HANDLER.post(new InvokeRunnable(block));
        }
    }

    public static final void runInBackground(Function0<Unit> block) {
        ThreadPool.getBg().run(new InvokeRunnable(block));
    }
}
