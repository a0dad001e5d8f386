package com.tencent.tme.platform.permission;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@Metadata(mv={1, 1, 16}, d1={"\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010 \n\u0002\b\u0004\u0018\u00002\u00060\u0001j\u0002`\u0002B\u001b\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u0006¢\u0006\u0002\u0010\u0007R\u0017\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u0006¢\u0006\b\n\u0000\u001a\u0004\b\b\u0010\t¨\u0006\n"}, d2={"Lcom/tencent/tme/platform/permission/PermissionForbiddenException;", "Ljava/lang/RuntimeException;", "Lkotlin/RuntimeException;", "msg", "", "permissions", "", "(Ljava/lang/String;Ljava/util/List;)V", "getPermissions", "()Ljava/util/List;", "permission_release"})
public final class PermissionForbiddenException
extends RuntimeException {

    final List<String> permissions;
    public PermissionForbiddenException(String msg, List<String> permissions) {
        super(msg);
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        this.permissions = permissions;
    }
}
