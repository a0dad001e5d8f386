package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

/**
 * View fields for the MV cell. Each is set once in the constructor and is final.
 */
public abstract class PlayerCellMvBinding extends ViewDataBinding {
  public final ImageView albumCover;

  public final RoundedRelativeLayout albumCoverLayout;

  public final TextView countText;

  public final TextView durationText;

  public final TextView songNameText;

  protected PlayerCellMvBinding(Object component, View view, int fieldCount, ImageView albumCover,
      RoundedRelativeLayout albumCoverLayout, TextView countText, TextView durationText,
      TextView songNameText) {
    // The base always gets 0 observed fields.
    super(component, view, 0);
    this.albumCover = albumCover;
    this.albumCoverLayout = albumCoverLayout;
    this.countText = countText;
    this.durationText = durationText;
    this.songNameText = songNameText;
  }
}
