package com.tencent.qqmusicrecognition.bussiness.scanmv.widget;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the paint for the completed arc on first use.
final class CompletePaintFactory extends Lambda<Paint> implements Function0<Paint> {
  public static final CompletePaintFactory INSTANCE = new CompletePaintFactory();
  
  CompletePaintFactory() {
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
