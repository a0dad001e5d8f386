package com.tencent.framework.helpers;

import com.tencent.blackkey.common.frameworks.threading.ThreadPool;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\u0014\u0010\0\u001a\u00020\u00012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00010\u0003\u001a\u0014\u0010\u0004\u001a\u00020\u00012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00010\u0003\u00a8\u0006\u0005"}, d2 = {"bg", "", "block", "Lkotlin/Function0;", "ui", "framework_release"})
public final class ThreadHelper {
    public static final void ui(Function0<Unit> block) {
        if(Intrinsics.areEqual(MessageObserver.getMainThread(), Thread.currentThread())) {
            block.invoke();
        } else {
            MessageObserver.getHandler().post(new InvokeRunnable(block));
        }
    }

    public static final void bg(Function0<Unit> block) {
        ThreadPool.getBg().run(new InvokeRunnable(block));
    }
}
