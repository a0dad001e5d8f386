package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

/**
 * Song cell views. Here likeButton is an ImageView, unlike the Button in the header cell.
 */
public abstract class PlayerCellSongBinding extends ViewDataBinding {
  public final ImageView likeButton;

  public final ImageView songCover;

  public final RoundedRelativeLayout albumCoverLayout;

  public final TextView subTitleText;

  public final TextView titleText;

  protected PlayerCellSongBinding(Object component, View view, int fieldCount, ImageView likeButton,
      ImageView songCover, RoundedRelativeLayout albumCoverLayout, TextView subTitleText,
      TextView titleText) {
    // The base always gets 0 observed fields.
    super(component, view, 0);
    this.likeButton = likeButton;
    this.songCover = songCover;
    this.albumCoverLayout = albumCoverLayout;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }
}
