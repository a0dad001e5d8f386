package com.tencent.qqmusicrecognition.bussiness.listen_together.chat;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import e.g.a.a_2;
import e.g.b.l;
import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", ahR = {"<anonymous>",
        "Landroid/graphics/PorterDuffXfermode;", "invoke"})
final class TopXfermodeFactory extends l implements a_2 {
    public static final TopXfermodeFactory INSTANCE = new TopXfermodeFactory();

    TopXfermodeFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }
}
