/*
 * Holds references to the views of a singer-detail row: album cover, favourite icon and video icon
 * images, plus artist and song name text. The subclass supplies the views, and no data variables
 * exist.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemSingerDetailBinding extends ViewDataBinding {
  public final ImageView ivAlbumCover;

  public final ImageView ivRankFavorite;

  public final ImageView ivVideo;

  public final TextView tvArtistName;

  public final TextView tvSongName;

  /**
   * Assigns each argument to the same-named field. The three ImageView and two TextView arguments
   * can be swapped without a compile error, so their order must match the subclass.
   */
  protected ItemSingerDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAlbumCover, ImageView ivRankFavorite, ImageView ivVideo, TextView tvArtistName,
      TextView tvSongName) {
    super(_bindingComponent, _root, 0);
    this.ivAlbumCover = ivAlbumCover;
    this.ivRankFavorite = ivRankFavorite;
    this.ivVideo = ivVideo;
    this.tvArtistName = tvArtistName;
    this.tvSongName = tvSongName;
  }
}
