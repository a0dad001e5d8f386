package com.tencent.tme.platform.permission.util;

import android.content.Context;

import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.tme.platform.permission.contracts.IPermissionManagerConfig;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = {"\0\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\"\u0015\u0010\0\u001a\u00020\u0001*\u00020\u00028F\u00a2\u0006\u0006\u001a\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005"}, ahR = {"config", "Lcom/tencent/tme/platform/permission/contracts/IPermissionManagerConfig;", "Landroid/content/Context;", "getConfig", "(Landroid/content/Context;)Lcom/tencent/tme/platform/permission/contracts/IPermissionManagerConfig;", "permission_release"})
public final class ContextConfigKt {
    public static final IPermissionManagerConfig getConfig(Context context) {
        k.i(context, "$this$config");
        return ContextUtilKt.modularContext(context).getConfig(IPermissionManagerConfig.class);
    }
}
