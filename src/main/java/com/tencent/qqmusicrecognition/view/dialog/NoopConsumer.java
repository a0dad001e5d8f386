package com.tencent.qqmusicrecognition.view.dialog;

import io.reactivex.functions.Consumer;

import kotlin.Metadata;

// Error callback for the permission request; ignores the error.
@Metadata(mv = {1, 4, 1}, d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>", "", "it", "", "kotlin.jvm.PlatformType", "accept"})
final class NoopConsumer<T> implements Consumer {
    public static final NoopConsumer instance = new NoopConsumer<>();

    NoopConsumer() {
    }

    @Override
    public final void accept(Object obj) {
    }
}
