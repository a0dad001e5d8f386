package com.tencent.blackkey.backend.adapters.bundle;

import android.os.Bundle;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = {"\0\u000e\n\0\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a\u001a\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u00012\u0006\u0010\u0004\u001a\u00020\u0001\u00a8\u0006\u0005"}, d2 = {"ensureString",
        "", "Landroid/os/Bundle;", "key", "default", "sdkwrapper-qqwx_release"})
public final class BundleExtKt {
    public static final String ensureString(Bundle $this$ensureString, String key, String str) {
        Intrinsics.checkParameterIsNotNull($this$ensureString, "$this$ensureString");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(str, "default");
        Object it = $this$ensureString.get(key);
        String value = it != null ? it.toString() : null;
        return value != null ? value : str;
    }
}
