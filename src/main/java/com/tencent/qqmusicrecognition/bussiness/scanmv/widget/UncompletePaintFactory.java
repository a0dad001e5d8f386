package com.tencent.qqmusicrecognition.bussiness.scanmv.widget;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the paint for the uncompleted circle on first use.
final class UncompletePaintFactory extends Lambda<Paint> implements Function0<Paint> {
  public static final UncompletePaintFactory INSTANCE = new UncompletePaintFactory();
  
  UncompletePaintFactory() {
    super(0);
  }
  
  /**
   * Returns a plain Paint; the view sets colour and anti-aliasing in its constructor.
   */
  @Override
  public final Paint invoke() {
    return new Paint();
  }
}
