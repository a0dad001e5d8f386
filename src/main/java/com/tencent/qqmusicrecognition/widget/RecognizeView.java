/*
 * A RelativeLayout that inflates the recognize layout into itself and wires the wave view to the
 * recognize button image. startWaveAnimation and stopWaveAnimation change the wave view's state,
 * running flag and animators together, and each does nothing when the wave view is missing or
 * already in the requested running state, so repeated calls are harmless.
 */
package com.tencent.qqmusicrecognition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.R;

/**
 * 识歌 View
 */
public final class RecognizeView extends RelativeLayout {
  private CircleImageView coverIv;
  
  private View coverRoot;
  
  private ImageView recognizeBackgroundIv;
  
  private ImageView recognizeIv;
  
  /**
   * Public and possibly null if the inflated layout has no view with that id; both animation
   * methods check for null first.
   */
  public CircleWaveView waveView;
  
  public static final Companion Companion = new Companion();
  
  public RecognizeView(Context context) {
    this(context, null);
  }
  
  public RecognizeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Logger.Companion.i("RecognizeView", "[init] ");
    // Passing this as the root attaches the layout's views to this view, so the findViewById calls
    // below can reach them.
    inflate(getContext(), R.layout.widget_recognize, (ViewGroup)this);
    this.recognizeIv = (ImageView)findViewById(R.id.iv_recognize);
    this.coverRoot = findViewById(R.id.layout_cover);
    View view = this.coverRoot;
    // The cover image is looked up inside the cover container only, and stays null when that
    // container is absent.
    this.coverIv = (view != null) ? (CircleImageView)view.findViewById(R.id.iv_album_cover) : null;
    this.recognizeBackgroundIv = (ImageView)findViewById(R.id.iv_recognize_background);
    this.waveView = (CircleWaveView)findViewById(R.id.widget_spectrum);
    CircleWaveView circleWaveView = this.waveView;
    // Links the wave view to the button image so the wave can be drawn around it.
    if (circleWaveView != null)
      circleWaveView.setCenterImageView(this.recognizeIv); 
  }
  
  /** The rings grow around the button while a recognition listens. */
  public final void startWaveAnimation() {
    // The isRunning check keeps a second start from resetting the state and restarting animators
    // that are already going.
    if (waveView != null && !CircleWaveView.Companion.isRunning(waveView)) {
      CircleWaveView.Companion.setState(waveView, 0);
      waveView.setRunning(true);
      waveView.startAllAnimators();
    }
  }

  /** The rings shrink back when the recognition ends. */
  public final void stopWaveAnimation() {
    // Mirrors the start guard: a stop while not running leaves the state and animators untouched.
    if (waveView != null && CircleWaveView.Companion.isRunning(waveView)) {
      CircleWaveView.Companion.setState(waveView, 2);
      waveView.setRunning(false);
      waveView.stopAllAnimators();
    }
  }

  public static final class Companion {
    private Companion() {}
  }
}
