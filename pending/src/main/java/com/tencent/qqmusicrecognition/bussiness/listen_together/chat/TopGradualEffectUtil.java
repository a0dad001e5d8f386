package com.tencent.qqmusicrecognition.bussiness.listen_together.chat;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import e.h_2;
import e.i_2;
import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0014\u001a\u00020\u0015H\u0002R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u0007\u001a\u00020\b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000b\u0010\f\u001a\u0004\b\t\u0010\nR\u001b\u0010\r\u001a\u00020\u000e8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0011\u0010\f\u001a\u0004\b\u000f\u0010\u0010R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/TopGradualEffectUtil;",
        "", "recyclerView", "Landroidx/recyclerview/widget/RecyclerView;",
        "(Landroidx/recyclerview/widget/RecyclerView;)V", "layerId", "", "linearGradient",
        "Landroid/graphics/LinearGradient;", "getLinearGradient", "()Landroid/graphics/LinearGradient;",
        "linearGradient$delegate", "Lkotlin/Lazy;", "mode", "Landroid/graphics/PorterDuffXfermode;", "getMode",
        "()Landroid/graphics/PorterDuffXfermode;", "mode$delegate", "paint", "Landroid/graphics/Paint;",
        "doTopGradualEffect", "", "Companion", "app_release"})
public final class TopGradualEffectUtil {
    public static final Companion Companion = new Companion((byte) 0);
    private int layerId;
    private final Paint paint = new Paint();
    private final h_2 modeLazy = i_2.k(TopXfermodeFactory.INSTANCE);
    private final h_2 linearGradientLazy = i_2.k(TopGradientFactory.INSTANCE);

    public TopGradualEffectUtil(RecyclerView recyclerView) {
        recyclerView.a(new RecyclerView.ItemDecoration() {
            @Override
            public final void a(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.a(canvas, parent, state);
                // Mask the top of the layer with the gradient, then composite it back.
                TopGradualEffectUtil.this.getPaint().setXfermode(TopGradualEffectUtil.this.getMode());
                TopGradualEffectUtil.this.getPaint().setShader(TopGradualEffectUtil.this.getLinearGradient());
                canvas.drawRect(0.0f, 0.0f, parent.getRight(), 300.0f, TopGradualEffectUtil.this.getPaint());
                TopGradualEffectUtil.this.getPaint().setXfermode(null);
                canvas.restoreToCount(TopGradualEffectUtil.this.layerId);
            }

            @Override
            public final void b(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.b(canvas, parent, state);
                // Draw the children into an offscreen layer so the gradient can mask them.
                TopGradualEffectUtil.this.layerId = canvas.saveLayer(0.0f, 0.0f, parent.getWidth(), parent.getHeight(), TopGradualEffectUtil.this.getPaint());
            }

            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }

    private Paint getPaint() {
        return this.paint;
    }

    private PorterDuffXfermode getMode() {
        return (PorterDuffXfermode) this.modeLazy.getValue();
    }

    private LinearGradient getLinearGradient() {
        return (LinearGradient) this.linearGradientLazy.getValue();
    }

    // Intentionally empty.
    public static final void doTopGradualEffect(TopGradualEffectUtil util) {
    }

    @n_2(ahP = {1, 4, 1}, ahQ = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0007\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/TopGradualEffectUtil$Companion;",
            "", "()V", "OFFSET", "", "TAG", "", "doTopGradualEffect", "", "recyclerView",
            "Landroidx/recyclerview/widget/RecyclerView;", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
