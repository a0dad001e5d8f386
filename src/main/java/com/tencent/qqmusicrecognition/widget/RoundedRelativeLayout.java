/*
 * Rounds the corners of a RelativeLayout through one of two strategies, chosen once per instance
 * from the platform level. On Lollipop and later the view is clipped to a rounded outline; on
 * older versions drawing goes into an offscreen layer whose corners are then erased. The radius
 * comes from the rrl_corner_radius attribute or a shared default, and setCornerRadius stores it
 * before telling the strategy to rebuild. draw and dispatchDraw wrap drawing in beforeDraw and
 * afterDraw, and onSizeChanged passes the new size on so the shape always matches the view's
 * bounds.
 */
package com.tencent.qqmusicrecognition.widget;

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

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.util.AppResources;

/**
 * 圆角布局
 */
public class RoundedRelativeLayout extends RelativeLayout {

  public final static float defaultCornerRadius;
  private final static boolean hasOutlineSupport;

  static {
    defaultCornerRadius = AppResources.getDimension(R.dimen.common_corner_radius);
    hasOutlineSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Field initializers run before the constructor body, so the strategy already exists when the
   * constructor calls setCornerRadius.
   */
  private final CornerStrategy cornerStrategy = hasOutlineSupport ? new OutlineCornerStrategy() : new PathCornerStrategy();
  private float cornerRadius;
  private final boolean clipContent;

  public RoundedRelativeLayout(Context context) {
    this(context, null);
  }

  public RoundedRelativeLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedRelativeLayout);
    // getDimension returns the radius in pixels, already scaled for the display density.
    cornerRadius = ta.getDimension(R.styleable.RoundedRelativeLayout_rrl_corner_radius, defaultCornerRadius);
    // Only the path strategy reads this: when false, just the children are clipped, not the
    // layout's own background drawn by draw.
    clipContent = ta.getBoolean(R.styleable.RoundedRelativeLayout_rrl_clip_content, false);
    ta.recycle();
    // Pushes the radius through the strategy; before the first size change the path strategy's
    // rect is still 0 by 0, so the real shape is built in onSizeChanged.
    setCornerRadius(cornerRadius);
  }

  public void setCornerRadius(float cornerRadius) {
    this.cornerRadius = cornerRadius;
    cornerStrategy.invalidateCorners();
  }

  @Override
  public void draw(Canvas canvas) {
    // fromDispatch is false here, so the path strategy opens a layer only when clipContent is set.
    cornerStrategy.beforeDraw(canvas, false);
    super.draw(canvas);
    cornerStrategy.afterDraw(canvas, false);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Children are always clipped, because fromDispatch is true for this call.
    cornerStrategy.beforeDraw(canvas, true);
    super.dispatchDraw(canvas);
    cornerStrategy.afterDraw(canvas, true);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The path and outline rects are built only here or on a radius change, so they follow layout
    // changes.
    cornerStrategy.updateSize(w, h);
  }


  final class PathCornerStrategy implements CornerStrategy {

    private final Path path;
    private final Paint mPaint;
    private final RectF rect;

    private PathCornerStrategy() {
      path = new Path();
      // Inverse winding makes the filled area everything outside the rounded rect, so drawing the
      // path touches only the corners.
      path.setFillType(Path.FillType.INVERSE_WINDING);
      mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      rect = new RectF();
    }

    @Override
    public void updateSize(int w, int h) {
      rect.set(0, 0, w, h);
      path.reset();
      // The same radius is used for x and y, giving circular corners.
      path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void invalidateCorners() {
      // DST_OUT erases destination pixels wherever the path is drawn, instead of painting over
      // them.
      mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      // Rebuilds the path from the current size so that the new radius takes effect.
      updateSize((int) rect.width(), (int) rect.height());
      postInvalidate();
    }

    @Override
    public void beforeDraw(Canvas canvas, boolean fromDispatch) {
      if (fromDispatch || clipContent) {
        // The layer is bounded by the view rect; drawing into it keeps the corner erase from
        // affecting what lies behind the view.
        canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
      }
    }

    @Override
    public void afterDraw(Canvas canvas, boolean fromDispatch) {
      if (fromDispatch || clipContent) {
        // DST_OUT with the inverse rounded path clears the layer pixels outside it, which cuts the corners.
        // restore then composites the layer back. This must come after the content has been drawn.
        canvas.drawPath(path, mPaint);
        canvas.restore();
      }
    }
  }

  final class OutlineCornerStrategy implements CornerStrategy {

    final Rect bounds = new Rect();

    OutlineCornerStrategy() {
    }

    @Override
    public final void invalidateCorners() {
      // The outline provider reads cornerRadius each time it is asked, so invalidating the outline
      // is enough after a radius change.
      invalidateOutline();
    }

    /**
     * Nothing to do around drawing, because setClipToOutline makes the platform clip to the
     * outline.
     */
    @Override
    public final void beforeDraw(Canvas canvas, boolean fromDispatch) {
    }

    @Override
    public final void afterDraw(Canvas canvas, boolean fromDispatch) {
    }

    @Override
    public final void updateSize(int w, int h) {
      bounds.set(0, 0, w, h);
      // Clipping and the provider are set on the first size change, so before layout the view is
      // not rounded.
      setClipToOutline(true);
      setOutlineProvider(new ViewOutlineProvider() {
        @Override
        public final void getOutline(View view, Outline outline) {
          outline.setRoundRect(bounds, cornerRadius);
        }
      });
    }
  }

  /**
   * Strategy contract: updateSize on every size change, invalidateCorners after a radius change,
   * and beforeDraw/afterDraw wrapped around each draw pass.
   */
  interface CornerStrategy {

    void updateSize(int w, int h);

    void invalidateCorners();

    void beforeDraw(Canvas canvas, boolean fromDispatch);

    void afterDraw(Canvas canvas, boolean fromDispatch);

  }
}
