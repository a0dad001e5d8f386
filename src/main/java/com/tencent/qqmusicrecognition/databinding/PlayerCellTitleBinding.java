/*
 * Abstract binding for a title cell that exposes a title TextView plus a "more" ImageView and
 * TextView as public final fields; the subclass finds these views by id and passes them to the
 * constructor.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PlayerCellTitleBinding extends ViewDataBinding {
  public final ImageView moreImage;

  public final TextView moreText;

  public final TextView titleText;

  protected PlayerCellTitleBinding(Object component, View view, int fieldCount, ImageView moreImage,
      TextView moreText, TextView titleText) {
    super(component, view, 0);
    this.moreImage = moreImage;
    this.moreText = moreText;
    this.titleText = titleText;
  }
}
