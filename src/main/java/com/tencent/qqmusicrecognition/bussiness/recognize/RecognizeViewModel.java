package com.tencent.qqmusicrecognition.bussiness.recognize;

import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/recognize/RecognizeViewModel;", "Lcom/tencent/qqmusicrecognition/base/BaseViewModel;", "()V", "Companion", "app_release"}, k = 1, mv = {1, 1, 15})
public final class RecognizeViewModel extends BaseViewModel {
    @NotNull
    public static final String TAG = "RecognizeViewModel";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public Companion() {
        }
    }
}
