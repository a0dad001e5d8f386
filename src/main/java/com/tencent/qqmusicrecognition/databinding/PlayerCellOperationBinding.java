/*
 * Abstract binding for an operation cell that exposes a single play-button ImageView; the subclass
 * resolves that view and passes it in.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class PlayerCellOperationBinding extends ViewDataBinding {
  public final ImageView playButton;

  protected PlayerCellOperationBinding(Object component, View view, int fieldCount,
      ImageView playButton) {
    super(component, view, 0);
    this.playButton = playButton;
  }
}
