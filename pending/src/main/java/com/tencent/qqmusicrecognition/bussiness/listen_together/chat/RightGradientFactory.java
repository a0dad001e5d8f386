package com.tencent.qqmusicrecognition.bussiness.listen_together.chat;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import e.g.a.a_2;
import e.g.b.l;
import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", ahR = {"<anonymous>",
        "Landroid/graphics/LinearGradient;", "invoke"})
final class RightGradientFactory extends l implements a_2 {
    public static final RightGradientFactory INSTANCE = new RightGradientFactory();

    RightGradientFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        float width = RightGradualEffectUtil.getGradientWidth();
        return new LinearGradient(width, 0.0f, 0.0f, 0.0f, new int[]{0, -16777216}, (float[]) null, Shader.TileMode.CLAMP);
    }
}
