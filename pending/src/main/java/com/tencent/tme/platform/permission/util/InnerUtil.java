package com.tencent.tme.platform.permission.util;

import android.content.Context;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\r\n\0\b\u00c0\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\t"}, ahR = {"Lcom/tencent/tme/platform/permission/util/InnerUtil;", "", "()V", "getAccentColor", "", "context", "Landroid/content/Context;", "getAppName", "", "permission_release"})
public final class InnerUtil {
    public static final InnerUtil INSTANCE = new InnerUtil();

    private InnerUtil() {
    }

    public static int getAccentColor(Context context) {
        k.i(context, "context");
        return ContextConfigKt.getConfig(context).getAccentColor(context);
    }

    public static CharSequence getAppName(Context context) {
        k.i(context, "context");
        int labelRes = context.getApplicationInfo().labelRes;
        if (labelRes == 0) {
            CharSequence charSequence = context.getApplicationInfo().nonLocalizedLabel;
            k.g(charSequence, "context.applicationInfo.nonLocalizedLabel");
            return charSequence;
        }
        String string = context.getResources().getString(labelRes);
        k.g(string, "context.resources.getString(it)");
        return string;
    }
}
