package com.tencent.qqmusicrecognition.extensions;

import com.tencent.blackkey.backend.frameworks.media.error.MediaUriException;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;

import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata(mv = {1, 4, 1}, d1 = "\0\u000e\n\0\n\u0002\u0010\u000b\n\u0002\u0010\u0003\n\u0002\b\u0002\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0003\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0004", d2 = {"isNetworkException",
        "", "", "isPlayPermissionException", "app_release"})
public final class ThrowableExtKt {
    public static final boolean isPlayPermissionException(Throwable $this$isPlayPermissionException) {
        Intrinsics.checkNotNullParameter($this$isPlayPermissionException, "$this$isPlayPermissionException");
        if ($this$isPlayPermissionException instanceof MediaUriException) {
            Throwable cause = $this$isPlayPermissionException.getCause();
            return (cause instanceof DataSourceException) && ((DataSourceException) cause).errorCode == -1 && Intrinsics.areEqual(cause.getMessage(), "权限受阻");
        }
        return false;
    }
}
