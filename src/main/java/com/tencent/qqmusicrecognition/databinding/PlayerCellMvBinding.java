/*
 * Abstract binding for an MV cell exposing five views: a cover ImageView, the
 * RoundedRelativeLayout around it, and TextView fields for count, duration and song name. The
 * subclass casts these views out of its bindings array and passes them in this constructor's
 * parameter order, which differs from the slot order.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public abstract class PlayerCellMvBinding extends ViewDataBinding {
  public final ImageView ivAlbumCover;

  public final RoundedRelativeLayout albumCoverLayout;

  public final TextView tvCount;

  public final TextView tvDuration;

  public final TextView tvSongName;

  protected PlayerCellMvBinding(Object component, View view, int fieldCount, ImageView ivAlbumCover,
      RoundedRelativeLayout albumCoverLayout, TextView tvCount, TextView tvDuration,
      TextView tvSongName) {
    super(component, view, 0);
    this.ivAlbumCover = ivAlbumCover;
    this.albumCoverLayout = albumCoverLayout;
    this.tvCount = tvCount;
    this.tvDuration = tvDuration;
    this.tvSongName = tvSongName;
  }
}
