/*
 * Holds final references to the player item's views: album cover, top and bottom gradient overlays
 * with their guidelines, song and artist marquee labels, favorite icon and lyric view. The layout
 * binds no variables, so this class only gives screen code direct access to views. A concrete
 * subclass supplies the views in constructor-parameter order.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.bribetro.ui.MultiLyricView;
import com.tencent.qqmusicrecognition.widget.InnerMarqueeScrollTextView;

public abstract class ItemPlayerBinding extends ViewDataBinding {
  @NonNull
  public final Guideline gradientBottomGuideline;

  @NonNull
  public final Guideline gradientTopGuideline;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView albumCoverImage;

  @NonNull
  public final View gradientCoverBottom;

  @NonNull
  public final View gradientCoverTop;

  @NonNull
  public final InnerMarqueeScrollTextView artistNameText;

  @NonNull
  public final InnerMarqueeScrollTextView songNameText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final MultiLyricView lyricView;

protected ItemPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline gradientBottomGuideline, Guideline gradientTopGuideline,
      View gradientCoverBottom, View gradientCoverTop, Guideline guideline, ImageView albumCoverImage,
      ImageView favoriteIcon, ConstraintLayout rootLayout, InnerMarqueeScrollTextView artistNameText,
      InnerMarqueeScrollTextView songNameText, MultiLyricView lyricView) {
    // Zero slots means no LiveData or observable is ever registered, so this binding never rebinds
    // because of data changes.
    super(_bindingComponent, _root, 0);
    // Each final field is assigned exactly once. The subclass's argument order must follow this
    // parameter list, which differs from the order the fields are declared in.
    this.gradientBottomGuideline = gradientBottomGuideline;
    this.gradientTopGuideline = gradientTopGuideline;
    this.gradientCoverBottom = gradientCoverBottom;
    this.gradientCoverTop = gradientCoverTop;
    this.guideline = guideline;
    this.albumCoverImage = albumCoverImage;
    this.favoriteIcon = favoriteIcon;
    this.rootLayout = rootLayout;
    this.artistNameText = artistNameText;
    this.songNameText = songNameText;
    this.lyricView = lyricView;
  }
}
