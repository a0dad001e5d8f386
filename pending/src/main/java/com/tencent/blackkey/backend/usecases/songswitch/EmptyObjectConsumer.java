package com.tencent.blackkey.backend.usecases.songswitch;

import c.a.d.g_2;

import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005",
        ahR = {"<anonymous>", "", "it", "", "kotlin.jvm.PlatformType", "accept"})
final class EmptyObjectConsumer<T> implements g_2 {
    public static final EmptyObjectConsumer instance = new EmptyObjectConsumer();

    EmptyObjectConsumer() {
    }

    @Override // c.a.d.g_2
    public final void accept(Object obj) {
    }
}
