package com.tencent.blackkey.backend.frameworks.share.exception;

import com.tencent.blackkey.backend.frameworks.share.entity.ShareDestination;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00060\u0001j\u0002`\u0002B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\n"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/share/exception/ClientNotInstalledException;", "Ljava/lang/RuntimeException;", "Lkotlin/RuntimeException;", "msg", "", "destination", "Lcom/tencent/blackkey/backend/frameworks/share/entity/ShareDestination;", "(Ljava/lang/String;Lcom/tencent/blackkey/backend/frameworks/share/entity/ShareDestination;)V", "getDestination", "()Lcom/tencent/blackkey/backend/frameworks/share/entity/ShareDestination;", "share_release"})
public final class ClientNotInstalledException extends RuntimeException {

    private final ShareDestination destination;

    public ClientNotInstalledException(String msg, ShareDestination destination) {
        super(msg);
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(destination, "destination");
        this.destination = destination;
    }
}
