/*
 * Draws a square circular progress indicator: a disc in the uncompleted color, a pie wedge for the
 * completed fraction starting at twelve o'clock, an inner disc in the fill color over both, and
 * optionally the whole-number percentage centered on top. The constructor reads styled attributes
 * into colors, sizes and the progress range, then configures four lazily created paints that the
 * color setters later update before redrawing. onMeasure forces a square clamped between MIN_SIZE
 * and MAX_SIZE dp, and onDraw derives the center and radius from the measured size on every frame,
 * clamping progress and correcting an out-of-range fill radius first.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.R;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CircleProgressBar extends AppCompatImageView {
  private static final String TAG;
  
  private static final int DEFAULT_COMPLETE_PAINT_COLOR;
  
  private static final int DEFAULT_UNCOMPLETE_PAINT_COLOR;
  
  private static final int DEFAULT_TEXT_COLOR;
  
  private static final int DEFAULT_FILL_COLOR;
  
  /**
   * Both sizes are in dp and go through dptopx before use in onMeasure.
   */
  private static final float MAX_SIZE;
  
  private static final float MIN_SIZE;
  
  private int maxProgress;
  
  private int mProgress;
  
  private float mFillBlockRadius;
  
  /**
   * mCX, mCY and mTotalRadius are rewritten at the start of every onDraw, so values set elsewhere
   * do not last.
   */
  private float mCX;
  
  private float mCY;
  
  private float mTotalRadius;
  
  private final Lazy mCompletePaint$delegate = LazyKt.lazy(CompletePaintFactory.INSTANCE);
  
  private final Lazy mUncompletePaint$delegate = LazyKt.lazy(UncompletePaintFactory.INSTANCE);
  
  private final Lazy mTextPaint$delegate = LazyKt.lazy(TextPaintFactory.INSTANCE);
  
  private final Lazy mFillPaint$delegate = LazyKt.lazy(FillPaintFactory.INSTANCE);
  
  private final float mTextSize;
  
  private int mCompleteColor;
  
  private int mUncompleteColor;
  
  private int mTextColor;
  
  private final int mFillColor;
  
  private final boolean isDrawText;
  
  public static final Companion Companion;
  
  public final int getMaxProgress() {
    return this.maxProgress;
  }
  
  public final void setMaxProgress(int value) {
    // A negative value is stored as its magnitude, so -50 becomes 50.
    this.maxProgress = Math.abs(value);
  }
  
  public final int getProgress() {
    return this.mProgress;
  }
  
  public final void setProgress(int value) {
    // The value is always stored, but a redraw is requested only inside 0..maxProgress; a value
    // above the range is clamped to maxProgress during the next draw.
    this.mProgress = value;
    if (this.mProgress <= this.maxProgress && this.mProgress >= 0)
      invalidate(); 
  }
  
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int expect = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so wrap_content gets the minimum size; otherwise
    // the smaller side is clamped, e.g. at density 2 a 300 px request becomes (int)224.5 = 224.
    if (View.MeasureSpec.getMode(widthMeasureSpec) == Integer.MIN_VALUE || View.MeasureSpec.getMode(heightMeasureSpec) == Integer.MIN_VALUE) {
      expect = (int)dptopx(MIN_SIZE);
    } else if (expect >= dptopx(MAX_SIZE)) {
      expect = (int)dptopx(MAX_SIZE);
    } else if (expect <= dptopx(MIN_SIZE)) {
      expect = (int)dptopx(MIN_SIZE);
    } 
    setMeasuredDimension(expect, expect);
  }
  
  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (this.mProgress > this.maxProgress) {
      Logger.Companion.w(TAG, "progress exceed maxprogess ----");
      this.mProgress = this.maxProgress;
    } 
    this.mCX = getMeasuredWidth() / 2.0F;
    this.mCY = getMeasuredHeight() / 2.0F;
    // The width serves as the radius because onMeasure makes the view square.
    this.mTotalRadius = getMeasuredWidth() / 2.0F;
    if (this.mFillBlockRadius <= 0.0F || this.mFillBlockRadius >= this.mTotalRadius) {
      // A radius of 0, the attribute default, becomes 90% of the outer radius, e.g. 90 px for a
      // 100 px radius; the corrected value persists for later draws.
      this.mFillBlockRadius = this.mTotalRadius * 0.9F;
      Logger.Companion.w(TAG, "fillblockraidus is inconformity " + this.mFillBlockRadius);
    } 
    // Shrink the text until "100%" fits inside the fill block.
    while (getMTextPaint().measureText("100%") >= this.mFillBlockRadius * 2.0F) {
      getMTextPaint().setTextSize(getMTextPaint().getTextSize() - 2.0F);
    } 
    canvas.drawCircle(this.mCX, this.mCY, this.mTotalRadius, getMUncompletePaint());
    RectF border = new RectF(0.0F, 0.0F, getWidth(), getHeight());
    // Progress 25 of 100 gives 0.25 × 360 = 90 degrees; with useCenter true the arc is filled as a
    // wedge from the center.
    float sweepAngle = getProgress() / (this.maxProgress * 1.0F) * 360.0F;
    canvas.drawArc(border, -90.0F, sweepAngle, true, getMCompletePaint());
    // Drawn after the wedge so it covers the middle and leaves only an outer ring showing.
    canvas.drawCircle(this.mCX, this.mCY, this.mFillBlockRadius, getMFillPaint());
    if (this.isDrawText) {
      // The cast truncates, so 2 of 3 gives 66.67 and shows "66%".
      String text = String.valueOf((int)(getProgress() / (this.maxProgress * 1.0F) * 100.0F)) + "%";
      Rect textRect = new Rect();
      getMTextPaint().getTextBounds(text, 0, text.length(), textRect);
      float textWith = getMTextPaint().measureText(text);
      int textHeight = textRect.height();
      // x centers the text by its advance width; y puts the baseline half the glyph bounds' height
      // below the center, so a 20 px tall label has its baseline at mCY + 10.
      canvas.drawText(text, this.mCX - textWith / 2.0F, this.mCY + textHeight / 2.0F, getMTextPaint());
    } 
  }
  
  private final float dptopx(float dp) {
    // Adding 0.5 rounds when callers cast to int, e.g. density 1.5 and 48 dp give 72.5, which
    // becomes 72.
    return getResources().getDisplayMetrics().density * dp + 0.5F;
  }
  
  private final Paint getMCompletePaint() {
    return (Paint)this.mCompletePaint$delegate.getValue();
  }
  
  private final Paint getMUncompletePaint() {
    return (Paint)this.mUncompletePaint$delegate.getValue();
  }
  
  private final Paint getMTextPaint() {
    return (Paint)this.mTextPaint$delegate.getValue();
  }
  
  private final Paint getMFillPaint() {
    return (Paint)this.mFillPaint$delegate.getValue();
  }
  
  public final void setCompleteColor(int color) {
    this.mCompleteColor = color;
    getMCompletePaint().setColor(this.mCompleteColor);
    invalidate();
  }
  
  public final void setUnCompleteColor(int color) {
    this.mUncompleteColor = color;
    getMUncompletePaint().setColor(this.mUncompleteColor);
    invalidate();
  }
  
  public final void setTextColor(int color) {
    this.mTextColor = color;
    getMTextPaint().setColor(this.mTextColor);
    invalidate();
  }
  
  public CircleProgressBar(Context mContext, AttributeSet attrs, int defStyle) {
    super(mContext, attrs, defStyle);
    // A software layer, so the CLEAR fill erases pixels in this view's own layer.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
    this.mCompleteColor = typedArray.getColor(0, DEFAULT_COMPLETE_PAINT_COLOR);
    this.mUncompleteColor = typedArray.getColor(8, DEFAULT_UNCOMPLETE_PAINT_COLOR);
    this.mTextColor = typedArray.getColor(5, DEFAULT_TEXT_COLOR);
    this.mFillBlockRadius = typedArray.getDimension(2, 0.0F);
    // The default is 12 sp, scaled by the user's font scale through scaledDensity.
    this.mTextSize = typedArray.getDimension(6, getResources().getDisplayMetrics().scaledDensity * 12.0F);
    // A value of 0 here makes the fill paint clear pixels instead of painting them.
    this.mFillColor = typedArray.getInt(1, DEFAULT_FILL_COLOR);
    setMaxProgress(typedArray.getInt(3, 100));
    // setProgress runs after setMaxProgress so its range check sees the attribute's maximum rather
    // than the field's initial 0.
    setProgress(typedArray.getInt(4, 0));
    // Text is drawn only when this attribute equals 1, which is also the default.
    this.isDrawText = (typedArray.getInt(7, 1) == 1);
    // All attributes are read before recycling, because the array must not be used afterwards.
    typedArray.recycle();
    getMCompletePaint().setColor(this.mCompleteColor);
    getMCompletePaint().setAntiAlias(true);
    getMUncompletePaint().setColor(this.mUncompleteColor);
    getMUncompletePaint().setAntiAlias(true);
    getMFillPaint().setColor(this.mFillColor);
    getMFillPaint().setAntiAlias(true);
    // A fully transparent fill punches a hole through the circles below.
    if (this.mFillColor == 0) {
      Paint paint = getMFillPaint();
      Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
      paint.setXfermode(xfermode);
    } 
    getMTextPaint().setColor(this.mTextColor);
    getMTextPaint().setTextSize(this.mTextSize);
    getMTextPaint().setAntiAlias(true);
  }
  
  static {
    Companion = new Companion();
    TAG = "CircleProgressView";
    DEFAULT_COMPLETE_PAINT_COLOR = Color.parseColor("#78909C");
    DEFAULT_UNCOMPLETE_PAINT_COLOR = Color.parseColor("#CFD8DC");
    DEFAULT_TEXT_COLOR = Color.parseColor("#0091EA");
    DEFAULT_FILL_COLOR = Color.parseColor("#FAFAFA");
    MAX_SIZE = 112.0F;
    MIN_SIZE = 48.0F;
  }
  
  public CircleProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public CircleProgressBar(Context context) {
    this(context, null, 0);
  }
  
  public static final class Companion {
    private Companion() {}
  }
}
