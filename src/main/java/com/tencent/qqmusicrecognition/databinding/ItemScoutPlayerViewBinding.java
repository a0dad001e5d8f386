/*
 * Holds direct, final references to the views of an item layout: image views, text views, a lyric
 * view, a frame container and two rounded card containers. The concrete subclass finds each view
 * in the inflated hierarchy and passes it to the protected constructor. Each field is assigned
 * once there and never changes afterwards. The class declares no data variables, so the binding
 * only exposes views and never pushes data into them.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bribetro.ui.MultiLyricView;
import com.tencent.qqmusicrecognition.widget.CircleImageView;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public abstract class ItemScoutPlayerViewBinding extends ViewDataBinding {
  public final ImageView ivQqMusic;

  public final ImageView ivSinger;

  public final ImageView ivSingerBg;

  public final CircleImageView ivSingerSmall;

  public final LinearLayout llLyric;

  public final FrameLayout rlCard;

  public final RoundedRelativeLayout rlCardFront;

  public final RoundedRelativeLayout rlCardMore;

  public final TextView tvDesc;

  public final TextView tvHotList;

  public final TextView tvHotListMore;

  public final TextView tvSinger;

  public final TextView tvSingerNameBack;

  public final TextView tvSong1;

  public final TextView tvSong2;

  public final TextView tvSong3;

  public final TextView tvSongName;

  public final MultiLyricView widgetLyric;

  /**
   * Stores each argument in the field of the same name. Most arguments share a type (eleven are
   * TextView), so a caller that swaps two of them still compiles but binds the wrong view. The
   * argument order must therefore stay aligned with the subclass call.
   */
  protected ItemScoutPlayerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivQqMusic, ImageView ivSinger, ImageView ivSingerBg, CircleImageView ivSingerSmall,
      LinearLayout llLyric, FrameLayout rlCard, RoundedRelativeLayout rlCardFront,
      RoundedRelativeLayout rlCardMore, TextView tvDesc, TextView tvHotList, TextView tvHotListMore,
      TextView tvSinger, TextView tvSingerNameBack, TextView tvSong1, TextView tvSong2,
      TextView tvSong3, TextView tvSongName, MultiLyricView widgetLyric) {
    // The base class is given zero observable-field slots, matching a subclass that observes no
    // fields.
    super(_bindingComponent, _root, 0);
    this.ivQqMusic = ivQqMusic;
    this.ivSinger = ivSinger;
    this.ivSingerBg = ivSingerBg;
    this.ivSingerSmall = ivSingerSmall;
    this.llLyric = llLyric;
    this.rlCard = rlCard;
    this.rlCardFront = rlCardFront;
    this.rlCardMore = rlCardMore;
    this.tvDesc = tvDesc;
    this.tvHotList = tvHotList;
    this.tvHotListMore = tvHotListMore;
    this.tvSinger = tvSinger;
    this.tvSingerNameBack = tvSingerNameBack;
    this.tvSong1 = tvSong1;
    this.tvSong2 = tvSong2;
    this.tvSong3 = tvSong3;
    this.tvSongName = tvSongName;
    this.widgetLyric = widgetLyric;
  }
}
