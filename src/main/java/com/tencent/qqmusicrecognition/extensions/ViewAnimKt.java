package com.tencent.qqmusicrecognition.extensions;

import android.view.View;

import com.tencent.framework.thread.ThreadHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Metadata(mv = {1, 4, 1}, d1 = "\0 \n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a&\u0010\u0002\u001a\u00020\u0003*\u00020\u00042\b\b\u0002\u0010\u0005\u001a\u00020\u00062\u0010\b\u0002\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\b\u001a&\u0010\t\u001a\u00020\u0003*\u00020\u00042\b\b\u0002\u0010\u0005\u001a\u00020\u00062\u0010\b\u0002\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\b\u001a&\u0010\n\u001a\u00020\u0003*\u00020\u00042\b\b\u0002\u0010\u0005\u001a\u00020\u00062\u0010\b\u0002\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\b\u001a\u0014\u0010\u000b\u001a\u00020\u0003*\u00020\u00042\b\b\u0002\u0010\u0005\u001a\u00020\u0006\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"TAG",
        "", "fadeIn", "", "Landroid/view/View;", "duration", "", "onEnd", "Lkotlin/Function0;", "fadeOut",
        "transBottomHide", "transBottomShow", "app_release"})
public final class ViewAnimKt {
    // Fades out over the given duration, or over 400 ms when the mask marks the duration as defaulted.
    public static void fadeOut(View view, long duration, Function0 onEnd, int mask) {
        fadeOut(view, (mask & 1) != 0 ? 400L : duration, onEnd);
    }

    private static void fadeOut(View view, long duration, Function0<Unit> onEnd) {
        Intrinsics.checkNotNullParameter(view, "$this$fadeOut");
        view.animate().alpha(0.0F).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public final void run() {
                ThreadHelper.postToMainDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Function0 callback = onEnd;
                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                }, 100);
            }
        }).start();
    }

}
