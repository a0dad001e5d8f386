package com.tencent.blackkey.backend.frameworks.noti.impl;

import io.reactivex.functions.Function;

import com.tencent.blackkey.backend.frameworks.noti.INotiStatus;
import com.tencent.blackkey.backend.frameworks.noti.NotiStatusEvent;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = {"\0\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0006\u0012\u0002\b\u00030\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004"}, d2 = {"<anonymous>", "Lcom/tencent/blackkey/backend/frameworks/noti/INotiStatus;", "it", "Lcom/tencent/blackkey/backend/frameworks/noti/NotiStatusEvent;", "apply"})
final class StatusExtractor<T, R> implements Function<NotiStatusEvent, INotiStatus> {
    public static final StatusExtractor STATUS_GETTER = new StatusExtractor<>();

    @Override
    public final INotiStatus apply(NotiStatusEvent it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.status;
    }
}
