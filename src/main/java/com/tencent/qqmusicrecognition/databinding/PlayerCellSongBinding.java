/*
 * Abstract binding for a song cell that holds five views: a like ImageView, a cover ImageView
 * inside a RoundedRelativeLayout, and TextView fields for title and subtitle. The subclass
 * resolves the views from its slot array and passes them in constructor order, which differs from
 * the slot order.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

/**
 * Song cell views. Here btnSongLike is an ImageView, unlike the Button in the header cell.
 */
public abstract class PlayerCellSongBinding extends ViewDataBinding {
  public final ImageView btnSongLike;

  public final ImageView imgSongCover;

  public final RoundedRelativeLayout albumCoverLayout;

  public final TextView tvSongSubTitle;

  public final TextView tvSongTitle;

  protected PlayerCellSongBinding(Object component, View view, int fieldCount, ImageView btnSongLike,
      ImageView imgSongCover, RoundedRelativeLayout albumCoverLayout, TextView tvSongSubTitle,
      TextView tvSongTitle) {
    // Registers zero observable fields with the base class, because the cell declares no
    // variables.
    super(component, view, 0);
    this.btnSongLike = btnSongLike;
    this.imgSongCover = imgSongCover;
    this.albumCoverLayout = albumCoverLayout;
    this.tvSongSubTitle = tvSongSubTitle;
    this.tvSongTitle = tvSongTitle;
  }
}
