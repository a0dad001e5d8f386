package com.tencent.qqmusicrecognition.bussiness.radio;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "it", "", "invoke"})
final class StringResultActivityCallback extends Lambda implements Function1 {
    final DefaultRadioFragment fragment;
    final AppCompatActivity activity;

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.j((String) obj, "it");
        DefaultRadioFragment.showGuideDialogFor(fragment, activity);
        return Unit.INSTANCE;
    }

    StringResultActivityCallback(DefaultRadioFragment fragment, AppCompatActivity activity) {
        super(1);
        this.fragment = fragment;
        this.activity = activity;
    }
}
