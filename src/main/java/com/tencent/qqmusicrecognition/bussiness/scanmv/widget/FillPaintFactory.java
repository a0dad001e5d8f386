package com.tencent.qqmusicrecognition.bussiness.scanmv.widget;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the paint for the inner fill block on first use.
final class FillPaintFactory extends Lambda<Paint> implements Function0<Paint> {
  public static final FillPaintFactory INSTANCE = new FillPaintFactory();
  
  FillPaintFactory() {
    super(0);
  }
  
  /**
   * Returns a plain Paint; the view sets colour, anti-aliasing and any CLEAR xfermode afterwards.
   */
  @Override
  public final Paint invoke() {
    return new Paint();
  }
}
