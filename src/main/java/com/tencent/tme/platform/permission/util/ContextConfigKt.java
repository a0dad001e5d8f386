/*
 * Fetches the IPermissionManagerConfig registered in the modular context derived from the given
 * context; a null context throws before the lookup.
 */
package com.tencent.tme.platform.permission.util;

import android.content.Context;

import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.tme.platform.permission.contracts.IPermissionManagerConfig;

import kotlin.jvm.internal.Intrinsics;

public final class ContextConfigKt {
    public static final IPermissionManagerConfig getConfig(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextUtilKt.modularContext(context).getConfig(IPermissionManagerConfig.class);
    }
}
