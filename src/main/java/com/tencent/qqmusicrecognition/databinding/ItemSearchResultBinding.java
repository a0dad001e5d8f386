/*
 * Exposes the views of a search-result row, namely two image views and three text views, together
 * with a protected slot for the row's ItemSearchResult. The subclass supplies the views and fills
 * the item slot through setVariable.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.bussiness.search.ItemSearchResult;

public abstract class ItemSearchResultBinding extends ViewDataBinding {
  public final ImageView ivSearchResultMv;

  public final ImageView ivSearchSongAlbum;

  public final TextView tvSearchSongAuthor;

  public final TextView tvSearchSongLyric;

  public final TextView tvSearchSongName;

  /**
   * Set only by the subclass's setVariable when the data variable id matches. It stays null until
   * then.
   */
  protected ItemSearchResult mItem;

  protected ItemSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSearchResultMv, ImageView ivSearchSongAlbum, TextView tvSearchSongAuthor,
      TextView tvSearchSongLyric, TextView tvSearchSongName) {
    super(_bindingComponent, _root, 0);
    this.ivSearchResultMv = ivSearchResultMv;
    this.ivSearchSongAlbum = ivSearchSongAlbum;
    this.tvSearchSongAuthor = tvSearchSongAuthor;
    this.tvSearchSongLyric = tvSearchSongLyric;
    this.tvSearchSongName = tvSearchSongName;
  }
}
