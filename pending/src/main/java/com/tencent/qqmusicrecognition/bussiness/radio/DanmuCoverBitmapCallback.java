package com.tencent.qqmusicrecognition.bussiness.radio;

import android.graphics.Bitmap;

import com.tencent.qqmusicrecognition.bussiness.danmu.model.Danmu;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "it", "Landroid/graphics/Bitmap;", "invoke"})
final class DanmuCoverBitmapCallback extends Lambda implements Function1 {
    final Danmu danmu;

    @Override
    public final Object invoke(Object obj) {
        Bitmap it;
        it = (Bitmap) obj;
        Intrinsics.j(it, "it");
        danmu.coverPicture = it;
        return Unit.INSTANCE;
    }

    DanmuCoverBitmapCallback(Danmu danmu) {
        super(1);
        this.danmu = danmu;
    }
}
