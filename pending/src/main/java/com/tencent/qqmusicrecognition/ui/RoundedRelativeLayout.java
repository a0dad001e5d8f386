/*
 * Rounds the corners of a RelativeLayout using one of two clip strategies chosen once by API
 * level: an outline clip from Lollipop on, otherwise an offscreen layer masked with a rounded
 * path. The constructor reads the radius and clipContent attributes and pushes the radius to the
 * strategy. onSizeChanged rebuilds the strategy's bounds, and draw and dispatchDraw wrap normal
 * drawing in beginClip and endClip, which only the path strategy acts on.
 */
package com.tencent.qqmusicrecognition.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.qqmusicrecognition.R;

import j.b.e0;

import lib.common.resource.util.ResourceUtils;

/**
 * 圆角相对布局
 */
public class RoundedRelativeLayout extends RelativeLayout {

    public static final boolean USE_OUTLINE = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;

    public static final float DEFAULT_CORNER_RADIUS = ResourceUtils.getDimension(R.dimen.common_corner_radius);
    /**
     * 是否在 draw 中也进行裁剪（dispatchDraw 始终裁剪）
     */
    public final boolean clipContent;
    /**
     * 圆角半径
     */
    public float cornerRadius;

    public RoundedRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundedRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedRelativeLayout);
        // Attributes are read by index into the styleable array; without a radius attribute the
        // common corner radius is used, and clipContent defaults to false.
        cornerRadius = a.getDimension(1, DEFAULT_CORNER_RADIUS);
        clipContent = a.getBoolean(0, false);
        a.recycle();
        // The strategy field is already set here because field initializers run before this body;
        // this call gives the path strategy its DST_IN mode before any drawing.
        setCornerRadius(cornerRadius);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        clipStrategy.beginClip(canvas, true);
        super.dispatchDraw(canvas);
        clipStrategy.endClip(canvas, true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Passing false lets the path strategy clip the whole view, background included, only when
        // clipContent is true; dispatchDraw passes true, so children are always clipped.
        clipStrategy.beginClip(canvas, false);
        super.draw(canvas);
        clipStrategy.endClip(canvas, false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipStrategy.onSizeChanged(w, h);
    }

    public final ClipStrategy clipStrategy = USE_OUTLINE? new OutlineClipStrategy() : new PathClipStrategy();

    public interface ClipStrategy {

        void onSizeChanged(int w, int h);

        void beginClip(Canvas canvas, boolean fromDispatch);

        void endClip(Canvas canvas, boolean fromDispatch);

        void onRadiusChanged(float r);
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
    public final class OutlineClipStrategy implements ClipStrategy {

        private final Rect bounds = new Rect();

        @Override
        public void onSizeChanged(int w, int h) {
            bounds.set(0, 0, w, h);
            RoundedRelativeLayout.this.setClipToOutline(true);
            // The provider reads bounds and cornerRadius at each getOutline call, so a radius
            // change only needs invalidateOutline rather than a new provider.
            RoundedRelativeLayout.this.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(bounds, cornerRadius);
                }
            });
        }

        /**
         * No canvas work is done here, because once setClipToOutline is on the view system clips
         * to the outline.
         */
        @Override
        public void beginClip(Canvas canvas, boolean fromDispatch) {
        }

        @Override
        public void endClip(Canvas canvas, boolean fromDispatch) {
        }

        @Override
        public void onRadiusChanged(float r) {
            RoundedRelativeLayout.this.invalidateOutline();
        }
    }

    public final class PathClipStrategy implements ClipStrategy {

        private final Path clipPath = new Path();

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final RectF bounds = new RectF();

        @Override
        public void onSizeChanged(int w, int h) {
            bounds.set(0, 0, w, h);
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        @Override
        public void beginClip(Canvas canvas, boolean fromDispatch) {
            if (fromDispatch || clipContent) {
                // The offscreen layer holds the drawing so the DST_IN path drawn in endClip can
                // erase what lies outside the rounded rectangle.
                canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            }
        }

        @Override
        public void endClip(Canvas canvas, boolean fromDispatch) {
            if (fromDispatch || clipContent) {
                // With DST_IN, existing pixels are kept only where the path is drawn, so the
                // corners turn transparent before restore composites the layer back.
                canvas.drawPath(clipPath, paint);
                canvas.restore();
            }
        }

        @Override
        public void onRadiusChanged(float r) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Rebuilds the path at the new radius from the current bounds; before the first layout
            // these are 0 by 0, and the path stays empty until onSizeChanged runs.
            onSizeChanged((int) bounds.width(), (int) bounds.height());
            postInvalidate();
        }
    }
    @e0
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        clipStrategy.onRadiusChanged(cornerRadius);
    }
}
