/*
 * Small helpers for permission UI: the accent color comes from the module's
 * IPermissionManagerConfig, and the app name from the application info.
 */
package com.tencent.tme.platform.permission.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class InnerUtil {
    public static final InnerUtil INSTANCE = new InnerUtil();

    private InnerUtil() {
    }

    public static int getAccentColor(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextConfigKt.getConfig(context).getAccentColor(context);
    }

    public static CharSequence getAppName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int labelRes = context.getApplicationInfo().labelRes;
        // A labelRes of 0 means no string resource was set, so the plain nonLocalizedLabel is
        // used; if that is also null, the check below throws.
        if (labelRes == 0) {
            CharSequence label = context.getApplicationInfo().nonLocalizedLabel;
            Intrinsics.checkNotNullExpressionValue(label, "context.applicationInfo.nonLocalizedLabel");
            return label;
        }
        String string = context.getResources().getString(labelRes);
        Intrinsics.checkNotNullExpressionValue(string, "context.resources.getString(it)");
        return string;
    }
}
