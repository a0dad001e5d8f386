/*
 * Holds final references to the scout item's views: root layout, rounded inner background, rounded
 * avatar container with its image, and the song and singer name labels. No variables are bound, so
 * the base gets zero observable slots. A subclass passes the views in constructor-parameter order.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public abstract class ItemScoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView singerAvatarImage;

  @NonNull
  public final RoundedRelativeLayout singerAvatarLayout;

  @NonNull
  public final RoundedRelativeLayout innerBackgroundLayout;

  @NonNull
  public final TextView singerNameText;

  @NonNull
  public final TextView songNameText;

  @NonNull
  public final ConstraintLayout rootLayout;

protected ItemScoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView singerAvatarImage, RoundedRelativeLayout innerBackgroundLayout,
      ConstraintLayout rootLayout, RoundedRelativeLayout singerAvatarLayout,
      TextView singerNameText, TextView songNameText) {
    super(_bindingComponent, _root, 0);
    // The parameter order differs from the field order, so the subclass's arguments must follow
    // the parameter list, not the field declarations.
    this.singerAvatarImage = singerAvatarImage;
    this.innerBackgroundLayout = innerBackgroundLayout;
    this.rootLayout = rootLayout;
    this.singerAvatarLayout = singerAvatarLayout;
    this.singerNameText = singerNameText;
    this.songNameText = songNameText;
  }
}
