package com.tencent.qqmusicrecognition.bussiness.listen_together.chat;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.frontend.text.DimenUtils;

import e.h_2;
import e.i_2;
import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\0:\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \u00182\u00020\u0001:\u0001\u0018B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u0005\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u0006R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\t\u001a\u00020\n8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\r\u0010\u000e\u001a\u0004\b\u000b\u0010\fR\u001b\u0010\u000f\u001a\u00020\u00108BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0013\u0010\u000e\u001a\u0004\b\u0011\u0010\u0012R\u000e\u0010\u0014\u001a\u00020\u0015X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/RightGradualEffectUtil;",
        "", "recyclerView", "Landroidx/recyclerview/widget/RecyclerView;",
        "(Landroidx/recyclerview/widget/RecyclerView;)V", "closeGradient", "", "layerId", "", "linearGradient",
        "Landroid/graphics/LinearGradient;", "getLinearGradient", "()Landroid/graphics/LinearGradient;",
        "linearGradient$delegate", "Lkotlin/Lazy;", "mode", "Landroid/graphics/PorterDuffXfermode;", "getMode",
        "()Landroid/graphics/PorterDuffXfermode;", "mode$delegate", "paint", "Landroid/graphics/Paint;", "", "close",
        "Companion", "app_release"})
public final class RightGradualEffectUtil {
    public static final Companion Companion = new Companion((byte) 0);
    private static final float GRADIENT_HEIGHT = DimenUtils.dpToPx(30);
    private static final float GRADIENT_WIDTH = DimenUtils.dpToPx(60);
    public boolean closeGradient;
    private int layerId;
    private final Paint paint = new Paint();
    private final h_2 modeLazy = i_2.k(RightXfermodeFactory.INSTANCE);
    private final h_2 linearGradientLazy = i_2.k(RightGradientFactory.INSTANCE);

    public RightGradualEffectUtil(RecyclerView recyclerView) {
        recyclerView.a(new RecyclerView.ItemDecoration() {
            @Override
            public final void a(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.a(canvas, parent, state);
                if (RightGradualEffectUtil.this.closeGradient) {
                    return;
                }
                // Mask the right edge of the layer with the gradient, then composite it back.
                RightGradualEffectUtil.this.getPaint().setXfermode(RightGradualEffectUtil.this.getMode());
                RightGradualEffectUtil.this.getPaint().setShader(RightGradualEffectUtil.this.getLinearGradient());
                canvas.translate(parent.getRight() - RightGradualEffectUtil.getGradientWidth(), 0.0f);
                canvas.drawRect(0.0f, 0.0f, parent.getRight(), parent.getBottom(), RightGradualEffectUtil.this.getPaint());
                RightGradualEffectUtil.this.getPaint().setXfermode(null);
                canvas.restoreToCount(RightGradualEffectUtil.this.layerId);
            }

            @Override
            public final void b(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.b(canvas, parent, state);
                if (RightGradualEffectUtil.this.closeGradient) {
                    return;
                }
                // Draw the children into an offscreen layer so the gradient can mask them.
                RightGradualEffectUtil.this.layerId = canvas.saveLayer(0.0f, 0.0f, parent.getWidth(), parent.getHeight(), RightGradualEffectUtil.this.getPaint());
            }

            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }

    public static final float getGradientWidth() {
        return GRADIENT_WIDTH;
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

    @n_2(ahP = {1, 4, 1}, ahQ = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\f", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/RightGradualEffectUtil$Companion;",
            "", "()V", "TAG", "", "gradientHeight", "", "gradientWidth", "doRightGradualEffect", "", "recyclerView",
            "Landroidx/recyclerview/widget/RecyclerView;", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
