/*
 * Schedules a Kotlin block either on the main thread through a Handler or after an RxJava timer,
 * wrapping the block in InvokeRunnable for the Handler path. runOnUiDelayed uses the activity's
 * own mainHandler when the context is a BaseActivity and otherwise falls back to the shared
 * MainHandler, so a null or non-activity context still works.
 */
package com.tencent.blackkey.frontend.text;

import android.content.Context;
import android.os.Looper;

import com.tencent.blackkey.frontend.frameworks.baseactivity.BaseActivity;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class DelayKt {
    public static final void runOnUiDelayed(Context context, long j, Function0<Unit> function0) {
        Intrinsics.checkParameterIsNotNull(function0, "block");
        // Runs synchronously only when already on the main looper and the delay is exactly 0; a
        // zero delay from a background thread is still posted through a Handler.
        if (Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper()) && j == 0) {
            function0.invoke();
        } else if (context instanceof BaseActivity) {
            ((BaseActivity) context).mainHandler.postDelayed((Runnable) new InvokeRunnable(function0), j);
        } else {
            MainHandler.INSTANCE.getHandler().postDelayed((Runnable) new InvokeRunnable(function0), j);
        }
    }

    public static final Disposable runInBackgroundDelayed(long j, Function0<Unit> function0) {
        Intrinsics.checkParameterIsNotNull(function0, "block");
        // The timer counts j in milliseconds and the block runs inside this lambda once the timer
        // completes; nothing starts until subscribe is called.
        Disposable subscribe = Completable.timer(j, TimeUnit.MILLISECONDS).b(it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            function0.invoke();
        }).c(c.a.j.a_2.ahI()).subscribe();
        Intrinsics.checkExpressionValueIsNotNull(subscribe, "Completable.timer(delay,\u2026n())\n        .subscribe()");
        return subscribe;
    }
}
