/*
 * Draws the image clipped to a circle by filling a circle with a BitmapShader made from the
 * image's bitmap, optionally with a filled background circle beneath it and a stroked border ring
 * on top. Every image setter and the circular toggle go through updateBitmap, which turns the
 * current drawable into mBitmap. setup then rebuilds the paints, the square rects, both radii and
 * the shader matrix whenever the image, size, padding or border changes. A setup request that
 * comes before init, such as one from a setter the superclass constructor calls, is only recorded
 * in setupPending and run by init. The scale type is fixed to CENTER_CROP, and both touch handling
 * and the view outline follow the border circle.
 */
package com.tencent.qqmusicrecognition.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.qqmusicrecognition.R;

public class CircleImageView extends AppCompatImageView {
    /**
     * The only scale type allowed: getScaleType always reports it, and setScaleType rejects any
     * other value.
     */
    private static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Pixel format for bitmaps rasterized from drawables that are not BitmapDrawables.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Built from mBitmap in setup; updateShaderMatrix then maps it into drawableRect.
     */
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Radius of the image circle, half the shorter side of drawableRect.
     */
    private float radius;
    /**
     * Radius to the middle of the border stroke, because a stroke is centred on its path; it is
     * half of (side − borderWidth), so the whole ring stays inside borderRect.
     */
    private float borderRadius;
    private Bitmap mBitmap;
    /**
     * Becomes true in init; until then setup only sets setupPending, and init runs the deferred
     * setup.
     */
    private boolean initialized;
    private boolean setupPending;
    private boolean circularTransformationDisabled;
    /**
     * borderRect is the centred square inside the padding; drawableRect starts as the same square
     * and is shrunk by the border unless borderOverlay is set.
     */
    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint circleBackgroundPaint = new Paint();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int circleBackgroundColor = Color.TRANSPARENT;
    /**
     * Kept here rather than passed to ImageView, so that it is applied to mBitmapPaint, which
     * paints the image.
     */
    private ColorFilter colorFilter;

    /**
     * When true, the image fills the whole square and the border ring is drawn over its edge.
     */
    private boolean borderOverlay;

    public CircleImageView(Context context) {
        super(context);
        this.init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when attributes are absent: no border, black border colour, no overlay,
        // transparent background.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);

        this.borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        this.borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
        this.borderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        this.circleBackgroundColor = a.getColor(R.styleable.CircleImageView_civ_circle_background_color, Color.TRANSPARENT);
        a.recycle();
        this.init();
    }

    private void init() {
        // Calls super directly because this class's setScaleType only validates and never stores
        // the value.
        super.setScaleType(defaultScaleType);
        this.initialized = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline provider, so shadows and outline clipping follow the circle; it needs API 21
            // or later.
            this.setOutlineProvider(new CircleOutlineProvider());
        }
        if (this.setupPending) {
            this.setup();
            this.setupPending = false;
        }
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return defaultScaleType;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Passing CENTER_CROP does nothing, because init already set it.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // true throws; false is accepted but never forwarded to the superclass.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the transformation off, mBitmap is null and the plain ImageView drawing is used.
        if (this.circularTransformationDisabled) {
            super.onDraw(canvas);
            return;
        }

        // Without a bitmap nothing is drawn, not even the background or the border.
        if (this.mBitmap == null) {
            return;
        }

        // Layer order: background disc, then the image, then the border ring on top.
        if (Color.TRANSPARENT != this.circleBackgroundColor) {
            canvas.drawCircle(this.drawableRect.centerX(), this.drawableRect.centerY(), this.radius, this.circleBackgroundPaint);
        }
        canvas.drawCircle(this.drawableRect.centerX(), this.drawableRect.centerY(), this.radius, this.mBitmapPaint);
        if (this.borderWidth > 0) {
            canvas.drawCircle(this.borderRect.centerX(), this.borderRect.centerY(), this.borderRadius, this.borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square bounds depend on the view size, so the whole geometry is recomputed.
        this.setup();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding moves the square bounds, so they must be recomputed too.
        super.setPadding(left, top, right, bottom);
        this.setup();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        this.setup();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        // Colour changes only touch a paint, so invalidate is enough and setup is not needed.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        this.borderPaint.setColor(borderColor);
        this.invalidate();
    }

    public int getCircleBackgroundColor() {
        return circleBackgroundColor;
    }

    public void setCircleBackgroundColor(int circleBackgroundColor) {
        if (circleBackgroundColor == this.circleBackgroundColor) {
            return;
        }

        this.circleBackgroundColor = circleBackgroundColor;
        this.circleBackgroundPaint.setColor(circleBackgroundColor);
        this.invalidate();
    }

    public void setCircleBackgroundColorResource(int circleBackgroundRes) {
        this.setCircleBackgroundColor(getContext().getResources().getColor(circleBackgroundRes));
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // A width change moves drawableRect and both radii, so this needs a full setup rather than
        // a repaint.
        this.setup();
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        this.setup();
    }

    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        if (this.circularTransformationDisabled == disableCircularTransformation) {
            return;
        }

        this.circularTransformationDisabled = disableCircularTransformation;
        // Switching the mode either drops mBitmap or rebuilds it from the current drawable.
        this.updateBitmap();
    }

    /**
     * Runs after every image change; it clears the bitmap when circular drawing is off, so onDraw
     * falls back and setup stops early.
     */
    private void updateBitmap() {
        if (this.circularTransformationDisabled) {
            mBitmap = null;
        } else {
            mBitmap = drawableToBitmap(getDrawable());
        }
        this.setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The superclass call comes first so that getDrawable in updateBitmap sees the new image.
        super.setImageBitmap(bm);
        this.updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.updateBitmap();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compares by reference: passing the same filter instance again skips the repaint.
        if (cf == this.colorFilter) {
            return;
        }

        this.colorFilter = cf;
        this.updateColorFilter();
        this.invalidate();
    }

    @Override
    public ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    private void updateColorFilter() {
        this.mBitmapPaint.setColorFilter(this.colorFilter);
    }

    /**
     * A BitmapDrawable gives back its own bitmap; any other drawable is drawn into a new bitmap at
     * its intrinsic size. A ColorDrawable gets a 2×2 bitmap, which the CLAMP shader and the
     * scaling spread over the circle. If createBitmap fails, for example when a drawable reports a
     * non-positive intrinsic size, the error is printed and null is returned, so nothing is drawn.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    private void setup() {
        if (!this.initialized) {
            this.setupPending = true;
            return;
        }

        // Both zero means the view has not been laid out yet; onSizeChanged runs setup again
        // later.
        if (this.getWidth() == 0 && this.getHeight() == 0) {
            return;
        }

        // No bitmap: invalidate so that onDraw clears any previous image.
        if (this.mBitmap == null) {
            this.invalidate();
            return;
        }

        // CLAMP repeats edge pixels wherever the scaled bitmap does not reach.
        this.shader = new BitmapShader(this.mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        this.mBitmapPaint.setAntiAlias(true);
        this.mBitmapPaint.setShader(this.shader);

        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(this.borderColor);
        this.borderPaint.setStrokeWidth(this.borderWidth);

        this.circleBackgroundPaint.setStyle(Paint.Style.FILL);
        this.circleBackgroundPaint.setAntiAlias(true);
        this.circleBackgroundPaint.setColor(this.circleBackgroundColor);

        this.bitmapHeight = this.mBitmap.getHeight();
        this.bitmapWidth = this.mBitmap.getWidth();

        this.borderRect.set(this.getSquareBounds());
        // Example: a 100×100 square with a border of 4 gives borderRadius (100 − 4) / 2 = 48, so
        // the stroke covers 46 to 50 pixels from the centre.
        this.borderRadius = Math.min((this.borderRect.height() - this.borderWidth) / 2.0f, (this.borderRect.width() - this.borderWidth) / 2.0f);

        this.drawableRect.set(this.borderRect);
        if (!this.borderOverlay && this.borderWidth > 0) {
            // Shrinks the image rect by borderWidth − 1 on each side. With border 4 it becomes
            // 94×94 with radius 47, which reaches one pixel under the ring's inner edge at 46.
            this.drawableRect.inset(this.borderWidth - 1.0f, this.borderWidth - 1.0f);
        }

        this.radius = Math.min(this.drawableRect.height() / 2.0f, this.drawableRect.width() / 2.0f);

        this.updateColorFilter();
        this.updateShaderMatrix();
        this.invalidate();
    }

    /**
     * Centred square inside the padding. Example: a 200×100 view with no padding gives size 100,
     * left 50 and top 0.
     */
    private RectF getSquareBounds() {
        // make a square according to the min value from (width, height) of view.
        int measuredWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int measuredHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        int size = Math.min(measuredWidth, measuredHeight);
        float left = (measuredWidth - size) / 2.0f + this.getPaddingLeft();
        float top = (measuredHeight - size) / 2.0f + this.getPaddingTop();

        return new RectF(left, top, left + size, top + size);
    }

    /**
     * Centre-crop mapping. Example: a 200×100 bitmap into a 94×94 rect: 200·94 > 94·100, so scale
     * = 94/100 = 0.94, the scaled width is 188 and dx = (94 − 188)/2 = −47, which shifts the
     * bitmap left so that its middle is shown.
     */
    private void updateShaderMatrix() {
        // scale and center the bitmap shader inside the drawable rect.
        float scale;
        float dx = 0;
        float dy = 0;

        // Resets the matrix to identity so that earlier scales and translations do not build up.
        this.shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying, so no division is needed here.
        if (this.bitmapWidth * this.drawableRect.height() > this.drawableRect.width() * this.bitmapHeight) {
            scale = this.drawableRect.height() / this.bitmapHeight;
            dx = (this.drawableRect.width() - this.bitmapWidth * scale) * 0.5f;
        } else {
            scale = this.drawableRect.width() / this.bitmapWidth;
            dy = (this.drawableRect.height() - this.bitmapHeight * scale) * 0.5f;
        }

        this.shaderMatrix.setScale(scale, scale);
        // The offsets are truncated to whole pixels after adding 0.5, and the rect's left and top
        // are added because shader coordinates are canvas coordinates.
        this.shaderMatrix.postTranslate((int)(dx + 0.5f) + this.drawableRect.left, (int)(dy + 0.5f) + this.drawableRect.top);
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.circularTransformationDisabled) {
            return super.onTouchEvent(event);
        }
        // An empty borderRect, which it is before the first full setup, accepts every touch.
        // Otherwise, a touch outside the stroke's centre-line circle returns false without
        // reaching super, so clicks there are not consumed.
        float x = event.getX();
        float y = event.getY();
        // only touches inside the circle are handled.
        return (this.borderRect.isEmpty() || Math.pow(x - this.borderRect.centerX(), 2) + Math.pow(y - this.borderRect.centerY(), 2) <= Math.pow(this.borderRadius, 2))
                && super.onTouchEvent(event);
    }

    /**
     * Rounds borderRect outward to whole pixels and uses half its width as the corner radius;
     * because the rect is square, the outline is a circle.
     */
    final class CircleOutlineProvider extends ViewOutlineProvider {
        @Override
        public final void getOutline(View view, Outline outline) {
            // round outline matching the border circle.
            Rect bounds = new Rect();
            CircleImageView.this.borderRect.roundOut(bounds);
            outline.setRoundRect(bounds, bounds.width() / 2.0f);
        }
    }
}
