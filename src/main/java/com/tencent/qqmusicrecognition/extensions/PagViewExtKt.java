package com.tencent.qqmusicrecognition.extensions;

import com.tencent.qqmusicrecognition.util.AppResources;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.libpag.PAGFile;
import org.libpag.PAGView;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u0014\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\u001a\u0012\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004\u001a\n\u0010\u0005\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0006"}, d2 = {"loadFile", "", "Lorg/libpag/PAGView;", "target", "", "loop", "app_release"})
public final class PagViewExtKt {
    public static final void loop(PAGView pagView) {
        Intrinsics.checkNotNullParameter(pagView, "$this$loop");
        pagView.setRepeatCount(-1);
    }

    public static final void loadFile(PAGView pagView, String target) {
        Intrinsics.checkNotNullParameter(pagView, "$this$loadFile");
        Intrinsics.checkNotNullParameter(target, "target");
        pagView.setFile(PAGFile.Load(AppResources.getAssets(), target));
    }
}
